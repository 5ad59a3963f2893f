/*
 * Entry point of the AIR native extension: createContext builds the ExtensionContext and keeps it
 * in a static field, and the static dispatch helpers use that field to send status events back to
 * ActionScript.
 */
package org.selrenix;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import org.selrenix.core.ExtensionContext;

public class Kin_2 implements FREExtension {
    public static final String TAG = "kin-air-sdk";

    public static FREContext context;

    /**
     * Events are dropped without notice while no context has been created.
     */
    public static void dispatch(String name, String text) {
        FREContext instance = context;
        if (instance != null) {
            instance.dispatchStatusEventAsync(name, text);
        }
    }

    /**
     * The given text goes out as the event code and "status" as the level.
     */
    public static void dispatchStatus(String text) {
        dispatch(text, "status");
    }

    public static void dispatchError(String text) {
        dispatch(text, "error");
    }

    @Override
    public void initialize() {
        Log.d(Kin_2.TAG, "initialize()");
    }

    @Override
    public FREContext createContext(String extId) {
        Log.d(TAG, "createContext()");
        return context = new ExtensionContext();
    }

    @Override
    public void dispose() {
        Log.d(Kin_2.TAG, "dispose()");
    }
}
