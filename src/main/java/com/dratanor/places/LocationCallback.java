/*
 * Single-method callback that receives resolved coordinates as a Double array.
 */
package com.dratanor.places;

public interface LocationCallback {
    public void onCoordinatesResolved(Double[] coordinates);
}
