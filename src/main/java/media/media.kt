/*
 * Builds the media loader, the session manager and the survey flow through Dagger factories.
 * MediaLoader gathers the API repository, the session store, the flow controller, three rules, the
 * delay policy, the trigger and visibility checks, and the configurator. SurveyFlow gathers the
 * store, the repository, the session tracker, the device repository and the endpoint. Each factory
 * resolves its providers inside get, so every call yields a new object. SessionManager alone keeps
 * a Provider of EventHandler unresolved.
 */
package media

import config.Configurator
import dagger.internal.Factory
import device.ApiRepository
import device.DeviceRepository
import endpoint.Endpoint
import flowcontrol.FlowController
import handler.EventHandler
import javax.inject.Provider
import policy.*
import store.SessionStore
import store.SessionTracker

/**
 * The trigger and visibility checks both reach device information, while the three rules take no
 * inputs.
 */
class MediaLoader(
    val repository: ApiRepository,
    val sessionStore: SessionStore,
    val flowController: FlowController,
    val triggerRule: TriggerRule,
    val visibilityRule: VisibilityRule,
    val mediaRule: MediaRule,
    val delayPolicy: DelayPolicy,
    val trigger: Trigger,
    val visibility: Visibility,
    val configurator: Configurator,
)

class MediaLoaderFactory(
    val repositoryProvider: Provider<ApiRepository>,
    val sessionStoreProvider: Provider<SessionStore>,
    val flowControllerProvider: Provider<FlowController>,
    val triggerRuleProvider: Provider<TriggerRule>,
    val visibilityRuleProvider: Provider<VisibilityRule>,
    val mediaRuleProvider: Provider<MediaRule>,
    val delayPolicyProvider: Provider<DelayPolicy>,
    val triggerProvider: Provider<Trigger>,
    val visibilityProvider: Provider<Visibility>,
    val configuratorProvider: Provider<Configurator>,
) : Factory<MediaLoader> {
    /**
     * Resolving flowControllerProvider builds a FlowController, which only stores an EventHandler
     * provider, so building a MediaLoader creates no EventHandler.
     */
    override fun get() = MediaLoader(repositoryProvider.get(), sessionStoreProvider.get(), flowControllerProvider.get(), triggerRuleProvider.get(),
        visibilityRuleProvider.get(), mediaRuleProvider.get(), delayPolicyProvider.get(), triggerProvider.get(), visibilityProvider.get(), configuratorProvider.get())
}

/**
 * Stores the provider unresolved: EventHandler's graph reaches TokenManager, which needs a
 * SessionManager, so taking an EventHandler here would loop.
 */
class SessionManager(val eventHandlerProvider: Provider<EventHandler>)

class SessionManagerFactory(val eventHandlerProvider: Provider<EventHandler>) : Factory<SessionManager> {
    override fun get() = SessionManager(eventHandlerProvider)
}

class SurveyFlow(
    val sessionStore: SessionStore,
    val repository: ApiRepository,
    val sessionTracker: SessionTracker,
    val deviceRepository: DeviceRepository,
    val endpoint: Endpoint,
)

class SurveyFlowFactory(
    val sessionStoreProvider: Provider<SessionStore>,
    val repositoryProvider: Provider<ApiRepository>,
    val sessionTrackerProvider: Provider<SessionTracker>,
    val deviceRepositoryProvider: Provider<DeviceRepository>,
    val endpointProvider: Provider<Endpoint>,
) : Factory<SurveyFlow> {
    /**
     * All five providers are resolved, in order, on each call.
     */
    override fun get() = SurveyFlow(sessionStoreProvider.get(), repositoryProvider.get(), sessionTrackerProvider.get(), deviceRepositoryProvider.get(), endpointProvider.get())
}
