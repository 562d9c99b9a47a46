/*
 * Callback interface covering a survey's shown, dismissed and completed events, plus error, stop,
 * start and listener-clearing notifications.
 */
package survey.model;

import org.jetbrains.annotations.NotNull;

public interface SdkEventListener
{
    void onClearListeners();
    void onSurveyShown(@NotNull SurveyEvent.SurveyShown event);
    void onSurveyDismissed(@NotNull SurveyEvent.SurveyDismissed event);
    void onSurveyCompleted(@NotNull SurveyEvent.SurveyCompleted event);
    void onError();
    void onStop();
    void start();
}
