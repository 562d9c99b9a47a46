/*
 * Shared fixtures and Robolectric tests for the graph built by ScreebComponent. component builds a
 * graph on the Robolectric application with a chosen base URL. Display and Listener record what
 * the SDK hands back to the app, and loadPicture runs a blocking Glide decode on a worker thread.
 * The tests check that providers and injection share instances and that the display receives calls
 * only until it is cleared. They also check that session and preference stores keep and clear
 * state, and that tracking against a BackendStub records messages, surveys and failures.
 */
package sdk

import com.bumptech.glide.Glide
import di.ComponentModule
import di.ConfigModule
import di.RepositoryModule
import di.ScreebComponent
import injection.InjectionTarget
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.StorageModule
import stubs.BackendStub
import survey.model.SdkEventListener
import survey.model.Survey
import survey.model.SurveyEvent
import survey.model.WidgetParameters
import survey.widget.WidgetDisplay

/**
 * Each call builds a new graph; preferencesOutliveTheComponent relies on two such graphs reading
 * the same stored preferences.
 */
fun component(baseUrl: String = "http://localhost/") =
    ScreebComponent(ComponentModule(RuntimeEnvironment.getApplication(), baseUrl), ConfigModule(), StorageModule(), RepositoryModule())

/**
 * Routes all three display calls into one callback so a test can record their order: a widget
 * passes as is, a list as the list, and a survey as the list of channel, survey id and test flag.
 */
class Display(private val show: (Any) -> Unit) : WidgetDisplay {
    override fun showWidget(widgetParameters: WidgetParameters) = show(widgetParameters)
    override fun showWidgets(widgetParametersList: List<WidgetParameters>) = show(widgetParametersList)
    override fun showSurvey(channelId: String, surveyId: String, isTest: Boolean) = show(listOf(channelId, surveyId, isTest))
}

/**
 * Keeps shown surveys and counts onError calls for the assertions; the other callbacks do nothing.
 */
class Listener : SdkEventListener {
    val shown = mutableListOf<Survey>()
    var errors = 0
    override fun onSurveyShown(event: SurveyEvent.SurveyShown) { shown += event.survey }
    override fun onError() { errors++ }
    override fun onClearListeners() {}
    override fun onSurveyDismissed(event: SurveyEvent.SurveyDismissed) {}
    override fun onSurveyCompleted(event: SurveyEvent.SurveyCompleted) {}
    override fun onStop() {}
    override fun start() {}
}

/** Decodes [file] through Glide off the main thread, as Glide requires for a blocking load. */
fun loadPicture(file: File) = Executors.newSingleThreadExecutor()
    .submit(Callable { Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(file).submit().get() }).get()

/**
 * Robolectric supplies the application that component and Glide use as their Context.
 */
@RunWith(RobolectricTestRunner::class)
class SdkTest {
    @Test
    fun assemblesTheGraphAndInjects() {
        val component = component()
        assertSame(component.eventRepositoryProvider.get(), component.sdkProvider.get().eventRepository)
        // Reads every public field of the component, casts each to Provider, and requires get() to
        // return non-null; the field name is the failure message, so a missing binding names
        // itself.
        for (field in ScreebComponent::class.java.fields) assertNotNull(field.name, (field.get(component) as Provider<*>).get())
        val target = InjectionTarget().also(component::injectMembers)
        assertSame(component.sdkConfigProvider.get(), target.sdkConfig)
        // The objects injected deep inside the interceptor must be the very instances the
        // component's providers return.
        assertSame(component.userSessionHandlerProvider.get(), target.interceptor.sdkEvents.userSessionHandler)
        assertSame(component.sessionStoreProvider.get(), target.interceptor.sdkEvents.sessionStore)
    }

    @Test
    fun showsInTheAppsDisplayUntilCleared() {
        val sdkConfig = InjectionTarget().also(component()::injectMembers).sdkConfig
        val shown = mutableListOf<Any>()
        val widget = WidgetParameters()
        sdkConfig.setDisplay(Display { shown += it })
        sdkConfig.showWidget(widget)
        sdkConfig.showWidgets(listOf(widget))
        sdkConfig.showSurvey("channel", "survey", true)
        // After clearDisplay the next showSurvey must not reach the callback, which is why "other"
        // is absent from the expected list.
        sdkConfig.clearDisplay()
        sdkConfig.showSurvey("channel", "other", false)
        // The expected order is the widget itself, the one-element list, then "channel", "survey",
        // true.
        assertEquals(listOf(widget, listOf(widget), listOf("channel", "survey", true)), shown)
    }

    @Test
    fun glideDecodesAPicture() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "picture.png")
        ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", file)
        // The 7 by 5 size written by ImageIO must come back unchanged from Glide's bitmap.
        val bitmap = loadPicture(file)
        assertEquals(listOf(7, 5), listOf(bitmap.width, bitmap.height))
    }

    @Test
    fun sessionStateIsKeptUntilCleared() {
        val store = component().sessionStoreProvider.get()
        store.setToken("token")
        store.setCurrentSurvey(Survey("survey"))
        store.addResponse(SurveyEvent.SurveyCompleted(Survey("survey")))
        store.setActive(false)
        store.setVersion("2")
        // currentSurvey!! fails the test with a NullPointerException if setCurrentSurvey did not
        // keep the survey.
        assertEquals(listOf("token", "survey", 1, false, "2"), listOf(store.token, store.currentSurvey!!.id, store.responses.size, store.isActive, store.version))
        store.clear()
        // After clear, token and survey are null, responses are empty, the store is active again
        // and the version is an empty string.
        assertEquals(listOf(null, null, 0, true, ""), listOf(store.token, store.currentSurvey, store.responses.size, store.isActive, store.version))
    }

    @Test
    fun preferencesOutliveTheComponent() {
        component().preferenceStoreProvider.get().apply { isEnabled = true; key = "key" }
        val preferences = component().preferenceStoreProvider.get()
        // The label was never set, so an empty string is expected as its default.
        assertEquals(listOf(true, "key", ""), listOf(preferences.isEnabled, preferences.key, preferences.label))
    }

    @Test
    fun tracksTheUserAgainstTheBackend() {
        BackendStub(mapOf("checkout" to "survey-1")).use { backend ->
            val component = component(backend.url)
            val session = component.userSessionHandlerProvider.get()
            val listener = Listener()
            session.trackEvent("event", "checkout", listener)
            session.trackEvent("event", "browse", listener)
            // The stub maps "checkout" to survey-1 and answers "browse" with no surveyId, so
            // exactly one survey is heard.
            assertEquals(listOf("survey-1"), listener.shown.map { it.id })
            assertEquals("survey-1", component.sessionStoreProvider.get().currentSurvey!!.id)
            session.setUserAttribute("plan", "pro", "string")
            // The stub keeps each posted JSON body; "time" is dropped because its value changes
            // from run to run.
            assertEquals(mapOf("type" to "string", "name" to "plan", "value" to "pro"), backend.received.last().filterKeys { it != "time" })
            session.setOptedIn(false)
            session.trackEvent("event", "checkout", listener)
            session.setUserAttribute("plan", "free", "string")
            // Three messages: the two events and the first attribute; the opted-out event and
            // attribute add none.
            assertEquals(3, backend.received.size)
            session.setOptedIn(true)
            session.trackEvent("event", "browse", listener)
            // After opting back in, the browse event is sent again, making four.
            assertEquals(4, backend.received.size)
            session.reset()
            // reset must clear the current survey that the checkout reply set.
            assertNull(component.sessionStoreProvider.get().currentSurvey)
        }
    }

    @Test
    fun failedUploadsReachTheListener() {
        val listener = Listener()
        BackendStub(emptyMap()).use { backend ->
            component(backend.url + "missing/").userSessionHandlerProvider.get().trackEvent("event", "checkout", listener)
            // Stopping the server here leaves nothing listening at backend.url for the second
            // graph; close runs again when `use` ends.
            backend.close()
            component(backend.url).userSessionHandlerProvider.get().trackEvent("event", "checkout", listener)
        }
        // Both failures must be reported, and neither may show a survey.
        assertEquals(listOf(2, 0), listOf(listener.errors, listener.shown.size))
    }
}
