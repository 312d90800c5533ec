// Stand-in for Login with Amazon's token authorizer (outside library), the owner of a
// LenientTrustManager; nothing of it is read here.
package com.amazon.identity.auth.device.network;

final class TokenAuthorizer {
}
