package survey.widget

import survey.model.WidgetParameters

/** The app's display, which shows what the SDK asks for. */
interface WidgetDisplay {
    fun showWidget(widgetParameters: WidgetParameters)
    fun showWidgets(widgetParametersList: List<WidgetParameters>)
    fun showSurvey(channelId: String, surveyId: String, isTest: Boolean)
}

interface SdkConfig : WidgetDisplay {
    fun setDisplay(display: WidgetDisplay)
    fun clearDisplay()
}
