/*
 * Roulette actions paired with the labels that ChatRoulette.sendAction writes as the request's
 * "action" value.
 */
package app.user;

public enum RouletteAction {
    ENTER("enter"),
    EXIT("exit"),
    REFRESH("refresh"),
    NEXT_USER("nextUser"),
    WATCHING("watching");

    private final String label;

    RouletteAction(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
