package com.dratanor;

/*
 * Base of the fragments shown as pages and steps of the screens
 */
public abstract class BaseFragment extends LocationFragment {

}
