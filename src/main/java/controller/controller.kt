/*
 * Builds a SurveyController from nine collaborators supplied through Dagger providers. The factory
 * keeps only the providers and resolves all of them on each get call, in constructor order.
 * Whether the controller shares an instance with other classes depends on whether the component
 * caches that binding. SurveyController only holds these references and adds no behaviour of its
 * own.
 */
package controller

import dagger.internal.Factory
import device.ApiRepository
import endpoint.Endpoint
import javax.inject.Provider
import registry.ListenerRegistry
import screen.Screen
import store.PreferenceStore
import store.SessionStore
import store.SessionTracker
import sync.ResponseService
import sync.SyncService

class SurveyController(
    val sessionStore: SessionStore,
    val repository: ApiRepository,
    val sessionTracker: SessionTracker,
    val endpoint: Endpoint,
    val syncService: SyncService,
    val preferenceStore: PreferenceStore,
    val listenerRegistry: ListenerRegistry,
    val responseService: ResponseService,
    val screen: Screen,
)

class SurveyControllerFactory(
    val sessionStoreProvider: Provider<SessionStore>,
    val repositoryProvider: Provider<ApiRepository>,
    val sessionTrackerProvider: Provider<SessionTracker>,
    val endpointProvider: Provider<Endpoint>,
    val syncServiceProvider: Provider<SyncService>,
    val preferenceStoreProvider: Provider<PreferenceStore>,
    val listenerRegistryProvider: Provider<ListenerRegistry>,
    val responseServiceProvider: Provider<ResponseService>,
    val screenProvider: Provider<Screen>,
) : Factory<SurveyController> {
    /**
     * Each call returns a new controller, and this factory caches nothing; if one provider throws,
     * the providers after it are never resolved.
     */
    override fun get() = SurveyController(sessionStoreProvider.get(), repositoryProvider.get(), sessionTrackerProvider.get(), endpointProvider.get(),
        syncServiceProvider.get(), preferenceStoreProvider.get(), listenerRegistryProvider.get(), responseServiceProvider.get(), screenProvider.get())
}
