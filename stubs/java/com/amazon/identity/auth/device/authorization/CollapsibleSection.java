// Stand-in for Login with Amazon's collapsible consent-screen section (outside library): the
// owner of a HeightAnimation; nothing of it is read here.
package com.amazon.identity.auth.device.authorization;

final class CollapsibleSection {
}
