/*
 * Stand-in for the bridge library (not served by any registry): an exception that Bridge.setup
 * declares.
 */
package com.github.airext.bridge.exceptions;

public class BridgeNotFoundException extends Exception {
}
