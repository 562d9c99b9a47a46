/*
 * Builds a ListenerRegistry from the event queue, the session store and the event dispatcher,
 * resolved in that order on each get call. The queue and the dispatcher arrive as interfaces, so
 * the registry never sees their data sources.
 */
package registry

import dagger.internal.Factory
import javax.inject.Provider
import queue.EventDispatcher
import queue.EventQueue
import store.SessionStore

class ListenerRegistry(val eventQueue: EventQueue, val sessionStore: SessionStore, val eventDispatcher: EventDispatcher)

class ListenerRegistryFactory(
    val eventQueueProvider: Provider<EventQueue>,
    val sessionStoreProvider: Provider<SessionStore>,
    val eventDispatcherProvider: Provider<EventDispatcher>,
) : Factory<ListenerRegistry> {
    override fun get() = ListenerRegistry(eventQueueProvider.get(), sessionStoreProvider.get(), eventDispatcherProvider.get())
}
