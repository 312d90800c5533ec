// Stand-in for Login with Amazon's com.amazon.identity.auth.device.Stage (outside library): the
// service stage that requests go to.
package com.amazon.identity.auth.device;

public enum Stage {
    PROD,
    FORCE_DEVO,
    FORCE_PRE_PROD
}
