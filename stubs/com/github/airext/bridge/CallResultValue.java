/*
 * Stand-in for the bridge library (not served by any registry): a settled value that turns itself
 * into the host's object when the host reads it.
 */
package com.github.airext.bridge;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public interface CallResultValue {
    FREObject toFREObject()
        throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException;
}
