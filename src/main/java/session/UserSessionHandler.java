/*
 * Session operations: track typed events with a listener, set typed user attributes, toggle opt-in
 * and reset; the component keeps one shared instance.
 */
package session;

import org.jetbrains.annotations.NotNull;

import survey.model.SdkEventListener;

public interface UserSessionHandler {

    void trackEvent(@NotNull String type, @NotNull String subtype, @NotNull SdkEventListener eventListener);

    void setUserAttribute(@NotNull String name, @NotNull String value, @NotNull String type);

    void setOptedIn(boolean optedIn);

    void reset();
}
