/*
 * Walks through how an app uses the SDK against an in-process BackendStub that maps "purchase" to
 * "survey-42". It builds the component graph, injects a target and hooks a printing Display, then
 * tracks events, sets an attribute and opt-in, and resets the session. It also stores a key and
 * decodes a picture through Glide. Each step prints what it sees rather than asserting, and the
 * backend is closed when `use` ends.
 */
package sdk

import injection.InjectionTarget
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendStub

/** What an app does with the SDK; run it with `mvn test -Dtest=Example`. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = BackendStub(mapOf("purchase" to "survey-42")).use { backend ->
        val component = component(backend.url)
        // The target's sdkConfig comes from this injection, so the Display can only be set after
        // this call.
        val target = InjectionTarget().also(component::injectMembers)
        target.sdkConfig.setDisplay(Display { println("display shows: $it") })

        val session = component.userSessionHandlerProvider.get()
        val listener = Listener()
        session.trackEvent("event", "purchase", listener)
        // Each survey the listener heard is passed back through sdkConfig with channel "app" and
        // isTest false, so the Display lambda prints it.
        listener.shown.forEach { target.sdkConfig.showSurvey("app", it.id, false) }
        // "browse" is not in the stub's map, so the stub answers with an empty JSON object and no
        // survey id.
        session.trackEvent("event", "browse", listener)
        println("surveys heard after 'purchase' and 'browse': ${listener.shown.map { it.id }}")
        session.setUserAttribute("plan", "pro", "string")
        session.setOptedIn(false)
        session.trackEvent("event", "purchase", listener)
        println("messages the backend received (none while opted out): ${backend.received.size}")
        session.reset()
        println("current survey after reset: ${component.sessionStoreProvider.get().currentSurvey}")

        component.preferenceStoreProvider.get().key = "app-key"
        // component() builds a fresh graph with the default base URL; reading the key from it
        // shows the stored preference is not tied to one component.
        println("key read back by a new component: ${component().preferenceStoreProvider.get().key}")

        val file = File(RuntimeEnvironment.getApplication().filesDir, "logo.png")
        ImageIO.write(BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB), "png", file)
        val picture = loadPicture(file)
        println("picture loaded through Glide: ${picture.width}x${picture.height}")
        println("the backend received: ${backend.received}")
    }
}
