/*
 * Observes the adapter of a TwoWayAdapterView. Each event marks its data changed, moves the
 * current count into Nd and updates Nc, then calls jD and requests layout.
 */
package com.jess.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class y extends DataSetObserver {
   final TwoWayAdapterView Nl;
   private Parcelable Nk = null;

   y(TwoWayAdapterView view) {
      Nl = view;
   }

   @Override
   public final void onChanged() {
      Nl.MX = true;
      Nl.Nd = Nl.Nc;
      Nl.Nc = Nl.getAdapter().getCount();
      // State saved in onInvalidated is restored once, and only with stable ids when the count
      // goes from zero to above zero.
      if (Nl.getAdapter().hasStableIds() && this.Nk != null && Nl.Nd == 0 && Nl.Nc > 0) {
         Nl.onRestoreInstanceState(this.Nk);
         this.Nk = null;
      } else {
         Nl.jH();
      }

      Nl.jD();
      Nl.requestLayout();
   }

   @Override
   public final void onInvalidated() {
      Nl.MX = true;
      if (Nl.getAdapter().hasStableIds()) {
         this.Nk = Nl.onSaveInstanceState();
      }

      Nl.Nd = Nl.Nc;
      Nl.Nc = 0;
      Nl.Na = -1;
      Nl.Nb = Long.MIN_VALUE;
      Nl.MY = -1;
      Nl.MZ = Long.MIN_VALUE;
      Nl.MQ = false;
      Nl.jF();
      Nl.jD();
      Nl.requestLayout();
   }
}
