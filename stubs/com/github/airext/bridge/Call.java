/*
 * Stand-in for the bridge library (not served by any registry): an asynchronous call that a
 * function hands to the host at once and settles later.
 */
package com.github.airext.bridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class Call {
    private final int id;
    private final FREContext context;

    Call(int id, FREContext context) {
        this.id = id;
        this.context = context;
    }

    /**
     * Settles the call with a String, an Integer or a CallResultValue.
     */
    public void result(Object value) {
        settle(Bridge.RESOLVED, value);
    }

    public void reject(String message) {
        settle(Bridge.REJECTED, message);
    }

    private void settle(String code, Object value) {
        Bridge.settled.put(id, value);
        context.dispatchStatusEventAsync(code, String.valueOf(id));
    }

    /**
     * The call's id, which the host passes to the bridge function once the call has settled.
     */
    public FREObject toFREObject() throws FREWrongThreadException {
        return FREObject.newObject(id);
    }
}
