/*
 * Stand-in for the host runtime's API (the runtime that loads this extension can't run here):
 * a native function that the host calls by name.
 */
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
