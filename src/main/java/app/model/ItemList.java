/*
 * List of Item objects; addItem and clear report through a ResultCallback.
 */
package app.model;

public interface ItemList {
    int addItem(Item item, ResultCallback resultCallback);

    void clear(ResultCallback resultCallback);

    Item[] getItems();
}
