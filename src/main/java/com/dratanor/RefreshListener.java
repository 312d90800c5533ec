/*
 * Callback interface with one method, onRefresh, which takes no arguments.
 */
package com.dratanor;

public interface RefreshListener {

    void onRefresh();
}
