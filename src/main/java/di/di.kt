/*
 * Supplies the Dagger factories for the component's base objects: the context, the base URL, the
 * HTTP client, Moshi and its converter, Retrofit, the Retrofit API proxies, the JSON adapters and
 * the database holders. It also binds wiring classes to the interfaces the rest of the SDK asks
 * for. ComponentModule's context and baseConfig string feed SharedPreferences, Retrofit and the
 * database. Moshi feeds both the Retrofit converter and the adapters. Each factory resolves its
 * providers inside get, so every call builds a new object unless the component caches the binding.
 */
package di

import android.content.Context
import android.content.SharedPreferences
import app.screeb.sdk.repository.database.ScreebDatabase
import app.screeb.sdk.repository.model.JsonLiveResponseMessage
import app.screeb.sdk.repository.model.JsonSendLive
import com.squareup.moshi.*
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import config.Configurator
import dagger.internal.Factory
import database.Mapper
import database.Network
import device.DeviceInfoProvider
import device.DeviceRepository
import flowcontrol.SessionBackend
import injection.InjectionTarget
import java.lang.reflect.Type
import javax.inject.Provider
import logging.Log
import okhttp3.OkHttpClient
import queue.EventDispatcher
import queue.EventQueue
import remote.*
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import session.UserSessionHandler
import store.PreferenceStore
import store.SessionStore
import store.SessionTracker
import sync.ResponseService
import sync.SyncService
import wiring.*

interface ComponentContract {
    // Fills the lateinit fields of the target; reading those fields before this call throws
    // UninitializedPropertyAccessException.
    fun injectMembers(target: InjectionTarget)
}

/**
 * Root inputs: the Android context and the base URL string, which serves as Retrofit's base URL
 * and is also returned by BaseUrlFactory.
 */
class ComponentModule(@JvmField val context: Context, @JvmField val baseConfig: String)

class ConfigModule

class RepositoryModule

class ContextFactory(val component: ComponentModule) : Factory<Context> {
    override fun get() = component.context
}

class BaseUrlFactory(val component: ComponentModule) : Factory<String> {
    override fun get() = component.baseConfig
}

class HttpClientFactory(val component: ComponentModule) : Factory<OkHttpClient> {
    /**
     * Returns a new OkHttpClient, with its own connection pool, on every call unless the component
     * scopes this binding.
     */
    override fun get() = OkHttpClient()
}

class ConfiguratorFactory(val component: ComponentModule) : Factory<Configurator> {
    override fun get() = Configurator()
}

class PreferenceDependencyFactory(val component: ComponentModule, val contextProvider: Provider<Context>) : Factory<SharedPreferences> {
    /**
     * Android hands back the same SharedPreferences object for the same file name, so repeated
     * calls share one in-memory copy of sdk_preferences.
     */
    override fun get(): SharedPreferences = contextProvider.get().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE)
}

class MoshiFactory(val module: ConfigModule) : Factory<Moshi> {
    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes such as JsonSendLive
     * by reflection, honouring constructor parameters and nullability.
     */
    override fun get(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}

class ApiClientFactory(val module: ConfigModule, val moshiProvider: Provider<Moshi>) : Factory<Converter.Factory> {
    /**
     * Wraps the Moshi instance so that Retrofit serializes request and response bodies with it.
     */
    override fun get(): Converter.Factory = MoshiConverterFactory.create(moshiProvider.get())
}

class RetrofitFactory(val component: ComponentModule, val converterProvider: Provider<Converter.Factory>) : Factory<Retrofit> {
    /**
     * Retrofit's baseUrl throws IllegalArgumentException if baseConfig is not a valid HTTP URL, or
     * if it has path segments and does not end in a slash.
     */
    override fun get(): Retrofit = Retrofit.Builder().baseUrl(component.baseConfig).addConverterFactory(converterProvider.get()).build()
}

/**
 * Shared body for the API factories: each subclass only names its interface class, and get asks
 * the current Retrofit for a proxy that implements it.
 */
abstract class ApiFactory<T>(val component: ComponentModule, val retrofitProvider: Provider<Retrofit>, private val api: Class<T>) : Factory<T> {
    /**
     * Retrofit.create throws if the class is not an interface; otherwise each call returns a new
     * proxy.
     */
    override fun get(): T = retrofitProvider.get().create(api)
}

/**
 * Each subclass fixes T and the class token together; for example, SurveyApiFactory asks Retrofit
 * for a SurveyApi proxy.
 */
class SurveyApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<SurveyApi>(component, retrofitProvider, SurveyApi::class.java)

class ApiServiceFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<ApiService>(component, retrofitProvider, ApiService::class.java)

class EventApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<EventApi>(component, retrofitProvider, EventApi::class.java)

class EventDispatcherApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<EventDispatcherApi>(component, retrofitProvider, EventDispatcherApi::class.java)

class SurveyRepositoryApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<SurveyRepositoryApi>(component, retrofitProvider, SurveyRepositoryApi::class.java)

class SessionApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<SessionApi>(component, retrofitProvider, SessionApi::class.java)

class DeviceApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<DeviceApi>(component, retrofitProvider, DeviceApi::class.java)

class PollApiFactory(component: ComponentModule, retrofitProvider: Provider<Retrofit>) : ApiFactory<PollApi>(component, retrofitProvider, PollApi::class.java)

/**
 * Shared body for the adapter factories: the Type that a subclass passes in decides which adapter
 * Moshi returns.
 */
abstract class AdapterFactory<T>(val module: ConfigModule, val moshiProvider: Provider<Moshi>, private val type: Type) : Factory<JsonAdapter<T>> {
    override fun get(): JsonAdapter<T> = moshiProvider.get().adapter(type)
}

/**
 * Adapters for the two live message shapes that UserSessionDependencies writes and reads.
 */
class LiveResponseAdapterFactory(module: ConfigModule, moshiProvider: Provider<Moshi>) : AdapterFactory<JsonLiveResponseMessage>(module, moshiProvider, JsonLiveResponseMessage::class.java)

class SendLiveAdapterFactory(module: ConfigModule, moshiProvider: Provider<Moshi>) : AdapterFactory<JsonSendLive>(module, moshiProvider, JsonSendLive::class.java)

class MapAdapterFactory(module: ConfigModule, moshiProvider: Provider<Moshi>) :
    AdapterFactory<Map<String, @JvmSuppressWildcards Any>>(module, moshiProvider, Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

class AttributesAdapterFactory(val module: ConfigModule, val moshiProvider: Provider<Moshi>) : Factory<JsonAdapter<HashMap<String, Any>>> {
    // Moshi reads and writes Map alone, so HashMap goes through the Map adapter.
    override fun get(): JsonAdapter<HashMap<String, Any>> {
        // Builds a fresh Map adapter directly on every get, without going through a provider.
        val map = MapAdapterFactory(module, moshiProvider).get()
        return object : JsonAdapter<HashMap<String, Any>>() {
            // A JSON null gives null, and any other object is copied into a new HashMap; for
            // example, {"a":1} becomes a HashMap mapping a to 1.0, since Moshi reads untyped
            // numbers as Double.
            override fun fromJson(reader: JsonReader) = map.fromJson(reader)?.let { HashMap(it) }
            // A HashMap is already a Map, so writing needs no conversion.
            override fun toJson(writer: JsonWriter, value: HashMap<String, Any>?) = map.toJson(writer, value)
        }
    }
}

class DatabaseFactory(val module: RepositoryModule, val contextProvider: Provider<Context>) : Factory<ScreebDatabase> {
    /**
     * Each call wraps the context in a new ScreebDatabase; Network and Mapper share one only if
     * the component caches this binding.
     */
    override fun get() = ScreebDatabase(contextProvider.get())
}

class NetworkFactory(val module: RepositoryModule, val databaseProvider: Provider<ScreebDatabase>) : Factory<Network> {
    override fun get() = Network(databaseProvider.get())
}

class MapperFactory(val module: RepositoryModule, val databaseProvider: Provider<ScreebDatabase>) : Factory<Mapper> {
    override fun get() = Mapper(databaseProvider.get())
}

/** Hands on a wiring class as the interface that the component asks for. */
abstract class BindingFactory<T>(val component: ComponentModule, val dependenciesProvider: Provider<out T>) : Factory<T> {
    /**
     * Returns the provider's object as T; Provider<out T> lets a provider of an implementation
     * such as SessionStoreImpl stand in for SessionStore.
     */
    override fun get(): T = dependenciesProvider.get()
}

/**
 * Each binding takes the interface from the base class's type argument and the implementation from
 * the provider's type.
 */
class SessionStoreFactory(component: ComponentModule, dependenciesProvider: Provider<SessionStoreImpl>) : BindingFactory<SessionStore>(component, dependenciesProvider)

class SessionTrackerFactory(component: ComponentModule, dependenciesProvider: Provider<SessionTrackerDependencies>) : BindingFactory<SessionTracker>(component, dependenciesProvider)

class SyncServiceFactory(component: ComponentModule, dependenciesProvider: Provider<SyncDependencies>) : BindingFactory<SyncService>(component, dependenciesProvider)

/**
 * PreferenceStore is served by PreferenceDependencies, which reads the sdk_preferences file from
 * PreferenceDependencyFactory.
 */
class PreferenceStoreFactory(component: ComponentModule, dependenciesProvider: Provider<PreferenceDependencies>) : BindingFactory<PreferenceStore>(component, dependenciesProvider)

class EventQueueFactory(component: ComponentModule, dependenciesProvider: Provider<EventQueueDependencies>) : BindingFactory<EventQueue>(component, dependenciesProvider)

class EventDispatcherFactory(component: ComponentModule, dependenciesProvider: Provider<EventDispatcherDependencies>) : BindingFactory<EventDispatcher>(component, dependenciesProvider)

class ResponseServiceFactory(component: ComponentModule, dependenciesProvider: Provider<ResponseServiceDependencies>) : BindingFactory<ResponseService>(component, dependenciesProvider)

/**
 * UserSessionHandler is served by UserSessionDependencies, the class that performs the live
 * uploads.
 */
class UserSessionHandlerFactory(component: ComponentModule, dependenciesProvider: Provider<UserSessionDependencies>) : BindingFactory<UserSessionHandler>(component, dependenciesProvider)

class DeviceInfoFactory(component: ComponentModule, dependenciesProvider: Provider<DeviceInfoDependencies>) : BindingFactory<DeviceInfoProvider>(component, dependenciesProvider)

class SessionBackendFactory(component: ComponentModule, dependenciesProvider: Provider<SessionDependencies>) : BindingFactory<SessionBackend>(component, dependenciesProvider)

class DeviceRepositoryFactory(component: ComponentModule, dependenciesProvider: Provider<DeviceDependencies>) : BindingFactory<DeviceRepository>(component, dependenciesProvider)

/**
 * Log is served by LogDependencies, which in turn pulls in the poll repository, both database
 * holders and both map adapters.
 */
class LogFactory(component: ComponentModule, dependenciesProvider: Provider<LogDependencies>) : BindingFactory<Log>(component, dependenciesProvider)
