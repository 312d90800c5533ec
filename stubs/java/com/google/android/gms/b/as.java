// Stand-in for Google Analytics' internal configuration marker (com.google.android.gms.b.as,
// outside code): the type of the settings (bu) that a configuration reader (at) fills.
package com.google.android.gms.b;

interface as {
}
