/*
 * Opens the terms screen: on click it starts the Activity class that a subclass stored in
 * tacActivityClass, with the controller's Activity as context.
 */
package com.dratanor.control;

import android.content.Intent;

import com.dratanor.chatlist.BvsActionListener;

final class TacNavigator implements BvsActionListener {
    final BillingControler controller;

    TacNavigator(BillingControler controller) {
        this.controller = controller;
    }

    @Override
    public final void onTacClicked() {
        controller.activity.startActivity(new Intent(controller.activity,
                controller.tacActivityClass));
    }
}
