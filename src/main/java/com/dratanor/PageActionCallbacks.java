/*
 * Callbacks that report a page's load progress, its opening and closing, refresh requests and
 * ready requests.
 */
package com.dratanor;

import app.model.ChatMessage;

public interface PageActionCallbacks {
    void onLoadFailed();

    void onLoadFinished();

    void onLoadStarted();

    void onPageClosed();

    void onPageOpened();

    void onRefreshRequested();

    void onRequestReady(ChatMessage request);
}
