/*
 * Starts BackgroundService with the rebootStart extra set to true and shows a long toast. It does
 * this for any intent it receives, because the intent's action is never checked.
 */
package com.dratanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent2 = new Intent(context, BackgroundService.class);

        startServiceIntent2.putExtra("rebootStart", true);
        context.startService(startServiceIntent2);
        Toast.makeText(context, "PB boot completed", Toast.LENGTH_LONG).show();
    }
}
