/*
 * Posted by DataChangeListener; tells the chat list adapter that its data changed.
 */
package com.dratanor.chatlist;

final class NotifyDataChangedTask implements Runnable {
    final DataChangeListener owner;

    NotifyDataChangedTask(DataChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.list.notifyDataSetChanged();
    }
}
