/*
 * Single-method callback that billing code invokes to request a refresh.
 */
package com.dratanor.control;

public interface RefreshListener {

    void onRefresh();
}
