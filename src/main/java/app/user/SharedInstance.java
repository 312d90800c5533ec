/*
 * Creates one shared instance on the first getInstance call and returns that same instance
 * afterwards; the private constructor stops other classes from creating more.
 */
package app.user;

import app.model.Marker;

/**
 * Lazily created singleton.
 */
public final class SharedInstance implements Marker
{
    private static SharedInstance instance = null;

    private SharedInstance()
    {
    }


    public static SharedInstance getInstance()
    {
        if (instance == null)
        {
            instance = new SharedInstance();
        }

        return instance;
    }
}
