/*
 * Empty marker type returned by request classes' parseResponse, such as profile requests.
 */
package com.amazon.identity.auth.device.network;

public interface ParsedResponse {
}
