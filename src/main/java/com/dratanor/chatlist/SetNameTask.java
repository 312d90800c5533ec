/*
 * Carries a preformatted name-and-age string to the handler's thread and sets it on the card's
 * name view.
 */
package com.dratanor.chatlist;

final class SetNameTask implements Runnable {
    final PostCardView card;

    private final String name;

    SetNameTask(PostCardView post, String tmpName) {
        this.card = post;
        this.name = tmpName;
    }

    @Override
    public final void run() {
        card.nameAgeView.setText(name);
    }
}
