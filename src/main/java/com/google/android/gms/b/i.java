/*
 * Base hit builder holding a parameter map, and each h() call returns this so calls can be
 * chained.
 */
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

public class i
{

    private Map na;

    protected i()
    {
        na = new HashMap();
    }

    /**
     * Returns the map itself, so callers see and change the live parameters.
     */
    public Map cf()
    {
        return na;
    }

    public final i h(String s, String s1)
    {
        bq.cS().a(br.MAP_BUILDER_SET);
        // A null name is logged and skipped, while null values are stored.
        if (s != null)
            na.put(s, s1);
        else
            com.google.android.gms.b.s.G(" HitBuilder.set() called with a null paramName.");
        return this;
    }
}
