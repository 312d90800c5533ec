/*
 * jB records the view's window attach count, and jC is true only while the view has window focus
 * and that count is unchanged.
 */
package com.jess.ui;

class v {
   private int MJ;
   final TwoWayAbsListView Me;

   private v(TwoWayAbsListView view) {
      this.Me = view;
   }

   v(TwoWayAbsListView view, byte ignored) {
      this(view);
   }

   public final void jB() {
      this.MJ = this.Me.getWindowAttachCount();
   }

   public final boolean jC() {
      return this.Me.hasWindowFocus() && this.Me.getWindowAttachCount() == this.MJ;
   }
}
