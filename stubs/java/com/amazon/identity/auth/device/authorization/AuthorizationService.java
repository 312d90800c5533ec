// Stand-in for Login with Amazon's authorization service class (outside library; the service
// runs in Amazon's own app): only its class is named, as the service to bind.
package com.amazon.identity.auth.device.authorization;

final class AuthorizationService {
}
