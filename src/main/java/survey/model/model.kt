/*
 * A survey identified by its id, and a sealed event family wrapping a shown, dismissed or
 * completed survey.
 */
package survey.model

class WidgetParameters

class Survey(val id: String)

sealed class SurveyEvent(val survey: Survey) {
    class SurveyShown(survey: Survey) : SurveyEvent(survey)
    class SurveyDismissed(survey: Survey) : SurveyEvent(survey)
    class SurveyCompleted(survey: Survey) : SurveyEvent(survey)
}
