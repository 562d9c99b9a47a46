/*
 * Builds a Screen around the event repository, which is resolved again on each factory get call.
 */
package screen

import dagger.internal.Factory
import javax.inject.Provider
import tracking.EventRepository

class Screen(val eventRepository: EventRepository)

class ScreenFactory(val eventRepositoryProvider: Provider<EventRepository>) : Factory<Screen> {
    override fun get() = Screen(eventRepositoryProvider.get())
}
