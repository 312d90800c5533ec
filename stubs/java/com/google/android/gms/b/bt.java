// Stand-in for Google Analytics' internal tracker-settings builder (com.google.android.gms.b.bt,
// outside code), handed to a configuration reader (bs); the stand-in reads no configuration.
package com.google.android.gms.b;

final class bt {
}
