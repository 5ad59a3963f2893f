/*
 * Holds a minimum fee as a long, which widens to double when passed to the FREObject.newObject
 * overload on read.
 */
package org.selrenix.values;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.github.airext.bridge.CallResultValue;

public class MinimumFeeResultValue implements CallResultValue {
    private long _value;

    public MinimumFeeResultValue(long value) {
        _value = value;
    }

    @Override
    public FREObject toFREObject() throws FREWrongThreadException, IllegalStateException {
        return FREObject.newObject(_value);
    }
}
