/*
 * Stand-in for the host runtime's API (the runtime that loads this extension can't run here):
 * the context whose functions the host calls and to which the extension dispatches status events.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /**
     * The host's side of status events: it reads them in the order they are dispatched.
     */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private static Activity hostActivity;
    private StatusEventListener statusEventListener;

    /**
     * The host hands its Activity over before it creates any context.
     */
    public static void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public void setStatusEventListener(StatusEventListener listener) {
        statusEventListener = listener;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return hostActivity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        StatusEventListener listener = statusEventListener;
        if (listener != null) {
            synchronized (listener) {
                listener.onStatusEvent(code, level);
            }
        }
    }
}
