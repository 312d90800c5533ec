package com.dratanor.billing;

import java.util.ArrayList;

/**
 * BillingHelperImpl calls it once per request, on the calling thread.
 */
public interface ButtonStatesListener {
    /**
     * buttonStates holds ButtonState entries; null when result is not SUCCESS.
     */
    void onButtonStatesLoaded(BillingResult result, ArrayList buttonStates);
}
