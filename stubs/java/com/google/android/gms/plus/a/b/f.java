// Stand-in for Google Play services' Google+ person image (obfuscated name
// com.google.android.gms.plus.a.b.f, Person.Image).
package com.google.android.gms.plus.a.b;

public interface f {

    String getUrl();
}
