// Stand-in for Login with Amazon's com.amazon.identity.auth.device.utils.MAPVersion (outside
// library): the version of a bound authorization service; nothing reads it here.
package com.amazon.identity.auth.device.utils;

public class MAPVersion {
}
