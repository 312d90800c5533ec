/*
 * Defers a call to equalizeRowLabels() on MyAccountFragment2 until the runnable is run, e.g. when
 * posted to a Handler.
 */
package com.dratanor;

final class PostLoadRunnable
  implements Runnable
{
  final MyAccountFragment2 fragment;

  PostLoadRunnable(MyAccountFragment2 paramMyAccountFragment2)
  {
    this.fragment = paramMyAccountFragment2;
  }

  @Override
  public final void run()
  {
    this.fragment.equalizeRowLabels();
  }
}
