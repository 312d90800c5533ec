// Stand-in for Login with Amazon's network response callback (outside library), handed to a
// LenientTrustManager; nothing of it is called here.
package com.amazon.identity.auth.device.network;

interface ResponseCallback {
}
