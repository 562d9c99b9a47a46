/*
 * Declares the Retrofit API interfaces, plus the data sources and repositories that pair each API
 * proxy with the Configurator. ApiSourceFactory holds the construction logic once: a subclass
 * passes its two providers and a constructor reference, and get resolves the API, then the
 * configurator, and calls that constructor. PageRepository differs, being built from the session
 * and preference stores instead of an API. Each get returns a new object, and whether an API proxy
 * or Configurator is shared depends on whether the component caches it.
 */
package remote

import config.Configurator
import dagger.internal.Factory
import javax.inject.Provider
import store.PreferenceStore
import store.SessionStore

/**
 * Retrofit builds a proxy for each of these interfaces through the ApiFactory subclasses.
 */
interface SurveyApi

interface ApiService

interface EventApi

interface EventDispatcherApi

interface SurveyRepositoryApi

interface SessionApi

interface DeviceApi

interface PollApi

class SurveyDataSource(val api: SurveyApi, val configurator: Configurator)

class SyncDataSource(val api: ApiService, val configurator: Configurator)

class EventDataSource(val api: EventApi, val configurator: Configurator)

class EventDispatcherDataSource(val api: EventDispatcherApi, val configurator: Configurator)

class SessionDataSource(val api: SessionApi, val configurator: Configurator)

class DeviceDataSource(val api: DeviceApi, val configurator: Configurator)

class SurveyRepository(val api: SurveyRepositoryApi, val configurator: Configurator)

class PollRepository(val api: PollApi, val configurator: Configurator)

/**
 * Built only from the two stores, so no network API is involved.
 */
class PageRepository(val sessionStore: SessionStore, val preferenceStore: PreferenceStore)

/**
 * A is the API interface and T is the object built from it; build receives the resolved pair.
 */
abstract class ApiSourceFactory<A, T>(
    val apiProvider: Provider<A>,
    val configuratorProvider: Provider<Configurator>,
    private val build: (A, Configurator) -> T,
) : Factory<T> {
    /**
     * The API is resolved before the configurator; for example, SurveyDataSource_Factory ends up
     * calling SurveyDataSource(api, configurator).
     */
    override fun get(): T = build(apiProvider.get(), configuratorProvider.get())
}

/**
 * The constructor reference ::SurveyDataSource has the shape (SurveyApi, Configurator) ->
 * SurveyDataSource, so it serves directly as the build function.
 */
class SurveyDataSource_Factory(apiProvider: Provider<SurveyApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<SurveyApi, SurveyDataSource>(apiProvider, configuratorProvider, ::SurveyDataSource)

class SyncDataSource_Factory(apiProvider: Provider<ApiService>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<ApiService, SyncDataSource>(apiProvider, configuratorProvider, ::SyncDataSource)

class EventDataSource_Factory(apiProvider: Provider<EventApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<EventApi, EventDataSource>(apiProvider, configuratorProvider, ::EventDataSource)

class EventDispatcherDataSource_Factory(apiProvider: Provider<EventDispatcherApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<EventDispatcherApi, EventDispatcherDataSource>(apiProvider, configuratorProvider, ::EventDispatcherDataSource)

class SessionDataSource_Factory(apiProvider: Provider<SessionApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<SessionApi, SessionDataSource>(apiProvider, configuratorProvider, ::SessionDataSource)

class DeviceDataSource_Factory(apiProvider: Provider<DeviceApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<DeviceApi, DeviceDataSource>(apiProvider, configuratorProvider, ::DeviceDataSource)

/**
 * The repository factories use the same API-plus-Configurator pattern as the data sources.
 */
class SurveyRepositoryFactory(apiProvider: Provider<SurveyRepositoryApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<SurveyRepositoryApi, SurveyRepository>(apiProvider, configuratorProvider, ::SurveyRepository)

class PollRepositoryFactory(apiProvider: Provider<PollApi>, configuratorProvider: Provider<Configurator>) :
    ApiSourceFactory<PollApi, PollRepository>(apiProvider, configuratorProvider, ::PollRepository)

/**
 * Not an ApiSourceFactory, since both of its inputs are stores rather than an API and a
 * Configurator.
 */
class PageRepositoryFactory(val sessionStoreProvider: Provider<SessionStore>, val preferenceStoreProvider: Provider<PreferenceStore>) : Factory<PageRepository> {
    override fun get() = PageRepository(sessionStoreProvider.get(), preferenceStoreProvider.get())
}
