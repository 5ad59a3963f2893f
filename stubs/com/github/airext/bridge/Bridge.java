/*
 * Stand-in for the bridge library (not served by any registry): asynchronous calls between the
 * extension and the host. A settled call dispatches the status event RESOLVED or REJECTED with
 * the call's id as its level; the host then reads its value through the function FUNCTION_NAME.
 */
package com.github.airext.bridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.exceptions.BridgeInstantiationException;
import com.github.airext.bridge.exceptions.BridgeNotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Bridge {
    public static final String FUNCTION_NAME = "bridgeCallResult";
    public static final String RESOLVED = "Bridge.Call.Resolved";
    public static final String REJECTED = "Bridge.Call.Rejected";

    private static final AtomicInteger nextId = new AtomicInteger();
    static final Map<Integer, Object> settled = new ConcurrentHashMap<>();

    public static void setup(Map<String, FREFunction> functions)
        throws BridgeNotFoundException, BridgeInstantiationException {
        functions.put(FUNCTION_NAME, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Object value = settled.remove(args[0].getAsInt());
                    if (value instanceof CallResultValue) {
                        return ((CallResultValue) value).toFREObject();
                    }
                    if (value instanceof Integer) {
                        return FREObject.newObject((Integer) value);
                    }
                    return value == null ? null : FREObject.newObject(value.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    public static Call call(FREContext context) {
        return new Call(nextId.getAndIncrement(), context);
    }
}
