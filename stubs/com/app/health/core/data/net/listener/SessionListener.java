// Stand-in for the maker's health sync library (not served): told when a cloud call fails for
// the user's session.
package com.app.health.core.data.net.listener;

public interface SessionListener {
    void onSessionError(Throwable throwable);
}
