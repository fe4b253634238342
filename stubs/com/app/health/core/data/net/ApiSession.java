// Stand-in for the maker's health sync library (not served): the user's session with the health
// cloud. A call answered with an error for the session (an ApiException) is reported to the one
// listener the app sets. There is no cloud here, so only a caller of reportError reports one.
package com.app.health.core.data.net;

import com.app.health.core.data.net.listener.SessionListener;

public final class ApiSession {
    private static volatile SessionListener listener;

    private ApiSession() {
    }

    public static void setSessionListener(SessionListener sessionListener) {
        listener = sessionListener;
    }

    /** Called by the API calls when one fails; the listener decides what the error means. */
    public static void reportError(Throwable error) {
        SessionListener current = listener;
        if (current != null) {
            current.onSessionError(error);
        }
    }
}
