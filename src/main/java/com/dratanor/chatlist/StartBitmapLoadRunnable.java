/*
 * Posted 2 s after RouletteController is built. It creates a new CharacterBitmapLoader with the
 * fragment's resources and starts it.
 */
package com.dratanor.chatlist;

final class StartBitmapLoadRunnable implements Runnable {

    final RouletteController controller;

    StartBitmapLoadRunnable(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Stored on the controller before execute so that destroy can find and cancel it.
        controller.bitmapLoader = new CharacterBitmapLoader(controller, controller.fragment.getResources());
        controller.bitmapLoader.execute();
    }
}
