/*
 * Builds the polling classes: Poll over a Log, PollSchedule over the session store, the Log and
 * the sync service, and PollManager over an unresolved EventHandler provider. PollManager keeps
 * only the provider because EventHandler needs Poll and PollSchedule, and its graph also reaches
 * TokenManager, which needs a PollManager.
 */
package poll

import dagger.internal.Factory
import handler.EventHandler
import javax.inject.Provider
import logging.Log
import store.SessionStore
import sync.SyncService

class Poll(val log: Log)

class PollFactory(val logProvider: Provider<Log>) : Factory<Poll> {
    override fun get() = Poll(logProvider.get())
}

class PollManager(val eventHandlerProvider: Provider<EventHandler>)

class PollManagerFactory(val eventHandlerProvider: Provider<EventHandler>) : Factory<PollManager> {
    override fun get() = PollManager(eventHandlerProvider)
}

/**
 * The Log passed here is the one that LogFactory binds to LogDependencies.
 */
class PollSchedule(val sessionStore: SessionStore, val log: Log, val syncService: SyncService)

class PollScheduleFactory(
    val sessionStoreProvider: Provider<SessionStore>,
    val logProvider: Provider<Log>,
    val syncServiceProvider: Provider<SyncService>,
) : Factory<PollSchedule> {
    override fun get() = PollSchedule(sessionStoreProvider.get(), logProvider.get(), syncServiceProvider.get())
}
