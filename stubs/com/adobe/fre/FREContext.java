package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for AIR's FREContext: the extension's context, which knows the activity AIR runs in and
 * hands status events to the AS3 side. Here the AS3 side is whoever plays AIR's part (the example
 * or a test): it gives the activity with setActivity and listens with setStatusEventListener.
 */
public abstract class FREContext {

    private Activity activity;
    private BiConsumer<String, String> statusEventListener = (code, level) -> { };

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setStatusEventListener(BiConsumer<String, String> listener) {
        statusEventListener = listener;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        // Calls the listener at once, unlike AIR, which queues the event.
        statusEventListener.accept(code, level);
    }
}
