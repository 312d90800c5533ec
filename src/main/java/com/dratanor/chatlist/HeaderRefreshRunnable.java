/*
 * Runnable that calls updateSinglesOnline on its CityHeader, which exposes it as refreshRunnable
 * for posting to a handler.
 */
package com.dratanor.chatlist;

final class HeaderRefreshRunnable implements Runnable {
    
    final CityHeader header;
    
    HeaderRefreshRunnable(CityHeader header) {
        this.header = header;
    }
    
    public final void run() {
        header.updateSinglesOnline();
    }
}
