/*
 * Defines the session flow classes and their Dagger factories. FlowController keeps a Provider of
 * EventHandler, and SdkEvents keeps a Provider of Sdk, so those objects are built only when the
 * provider is asked later. SessionController gathers the backend, the user session handler, the
 * store, the SDK, the defaults and the configurator, all resolved on each factory get call.
 */
package flowcontrol

import config.Configurator
import dagger.internal.Factory
import handler.EventHandler
import javax.inject.Provider
import sdk.Sdk
import session.UserSessionHandler
import store.SessionStore
import support.SessionDefaults

interface SessionBackend

/**
 * Keeps the provider rather than an EventHandler, because EventHandler needs a MediaLoader, which
 * needs this class; a direct dependency would loop during construction.
 */
class FlowController(val eventHandlerProvider: Provider<EventHandler>)

class FlowControllerFactory(val eventHandlerProvider: Provider<EventHandler>) : Factory<FlowController> {
    /**
     * Passes the provider itself without calling get, so building a FlowController creates no
     * EventHandler.
     */
    override fun get() = FlowController(eventHandlerProvider)
}

class SdkEvents(val userSessionHandler: UserSessionHandler, val sessionStore: SessionStore, val sdkProvider: Provider<Sdk>)

class SdkEventsFactory(
    val userSessionHandlerProvider: Provider<UserSessionHandler>,
    val sessionStoreProvider: Provider<SessionStore>,
    val sdkProvider: Provider<Sdk>,
) : Factory<SdkEvents> {
    /**
     * The session handler and the store are resolved now, but the Sdk provider is passed
     * unresolved, so an Sdk is created only when SdkEvents asks for one.
     */
    override fun get() = SdkEvents(userSessionHandlerProvider.get(), sessionStoreProvider.get(), sdkProvider)
}

class SessionController(
    val sessionBackend: SessionBackend,
    val userSessionHandler: UserSessionHandler,
    val sessionStore: SessionStore,
    val sdk: Sdk,
    val sessionDefaults: SessionDefaults,
    val configurator: Configurator,
)

class SessionControllerFactory(
    val sessionBackendProvider: Provider<SessionBackend>,
    val userSessionHandlerProvider: Provider<UserSessionHandler>,
    val sessionStoreProvider: Provider<SessionStore>,
    val sdkProvider: Provider<Sdk>,
    val sessionDefaultsProvider: Provider<SessionDefaults>,
    val configuratorProvider: Provider<Configurator>,
) : Factory<SessionController> {
    /**
     * Resolves all six providers in constructor order on each call, building the Sdk and its event
     * repository graph eagerly.
     */
    override fun get() = SessionController(sessionBackendProvider.get(), userSessionHandlerProvider.get(), sessionStoreProvider.get(), sdkProvider.get(),
        sessionDefaultsProvider.get(), configuratorProvider.get())
}
