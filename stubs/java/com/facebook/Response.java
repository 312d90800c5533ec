// Stand-in for the Facebook SDK's com.facebook.Response: the answer handed to a request's
// callback; no Graph API answers reach this machine, so it carries nothing.
package com.facebook;

public class Response {
}
