/*
 * Interface for mutable session state: token, user and session ids, current survey and step,
 * collected responses, tags, version, and active and completed flags. The getters for token, ids,
 * survey and step may return null, so callers must check them, while the list getters and version
 * are declared non-null. The component wraps its provider in DoubleCheck, so all dependents share
 * one store.
 */
package store;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import steps.Step;
import survey.model.Survey;
import survey.model.SurveyEvent;

public interface SessionStore {
    void setToken(@NotNull String token);
    void setAttributes(@NotNull HashMap<String, Object> value);
    void setUserId(@NotNull String value);
    @Nullable String getToken();
    void setCurrentSurvey(@NotNull Survey survey);
    @Nullable Survey getCurrentSurvey();
    void setCurrentStep(@NotNull Step step);
    @Nullable Step getCurrentStep();
    @NotNull List<SurveyEvent> getResponses();
    void addResponse(@NotNull SurveyEvent event);
    void clear();
    void setActive(boolean active);
    boolean isActive();
    void setCompleted(boolean isCompleted);
    boolean isCompleted();
    void setSessionId(@Nullable String value);
    @Nullable String getUserId();
    void setTitle(@NotNull String value);
    @Nullable String getSessionId();
    void setCountry(@NotNull String value);
    @NotNull List<String> getTags();
    void setVersion(@NotNull String value);
    @NotNull String getVersion();
}
