/*
 * Stand-in for the host runtime's API (the runtime that loads this extension can't run here):
 * the entry point that the host creates, initializes and asks for a context.
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
