// Stand-in for Android-PullToRefresh's refresh listener (com.handmark.pulltorefresh.library.k,
// the obfuscated name of PullToRefreshBase.OnRefreshListener; outside code that no registry
// serves).
package com.handmark.pulltorefresh.library;

public interface k {

    /** Called when the user pulls the list down far enough to refresh it (onRefresh). */
    void jb();
}
