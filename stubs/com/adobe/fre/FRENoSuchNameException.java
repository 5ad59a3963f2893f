/*
 * Stand-in for the host runtime's API (the runtime that loads this extension can't run here):
 * a checked exception that the extension's functions catch or declare.
 */
package com.adobe.fre;

public class FRENoSuchNameException extends Exception {
}
