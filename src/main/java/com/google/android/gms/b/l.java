/*
 * Interface declaring five void methods, four taking a String and one an int, plus cg() returning
 * an int.
 */
package com.google.android.gms.b;

public interface l
{

    public abstract void A(String s);

    public abstract void B(String s);

    public abstract void C(int i);

    public abstract void C(String s);

    public abstract int cg();

    public abstract void info(String s);
}
