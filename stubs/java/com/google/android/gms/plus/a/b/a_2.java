// Stand-in for Google Play services' Google+ person (obfuscated name
// com.google.android.gms.plus.a.b.a, model.people.Person): the members its callers read.
package com.google.android.gms.plus.a.b;

public interface a_2 {

    /** the person's name */
    String hi();

    String getDisplayName();

    /** gender: 0 male */
    int hd();

    String getBirthday();

    /** the person's image */
    f he();
}
