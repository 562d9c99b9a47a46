/*
 * Forwards widget and survey show requests to whichever WidgetDisplay is attached; while none is
 * attached, every request is dropped, not queued.
 */
package survey.widget

import javax.inject.Inject
import survey.model.WidgetParameters

class DefaultWidgetPresenter @Inject constructor() : SdkConfig {

    @JvmField
    var display: WidgetDisplay? = null

    override fun setDisplay(display: WidgetDisplay) {
        this.display = display
    }

    /**
     * Later show calls do nothing until setDisplay runs again.
     */
    override fun clearDisplay() {
        display = null
    }

    override fun showWidget(widgetParameters: WidgetParameters) {
        display?.showWidget(widgetParameters)
    }

    override fun showWidgets(widgetParametersList: List<WidgetParameters>) {
        display?.showWidgets(widgetParametersList)
    }

    override fun showSurvey(channelId: String, surveyId: String, isTest: Boolean) {
        display?.showSurvey(channelId, surveyId, isTest)
    }
}
