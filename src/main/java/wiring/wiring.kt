/*
 * Implements the store, preference and service interfaces that di binds, with a factory for each.
 * SessionStoreImpl keeps every session value in one in-memory State object, so clear can drop them
 * all by replacing it. UserSessionDependencies uses that store to gate and address live uploads:
 * it serializes a JsonSendLive, posts it through Uploader, and reads back a
 * JsonLiveResponseMessage naming the survey to show. PreferenceDependencies persists a few values
 * in SharedPreferences. The other Dependencies classes bundle data sources and collaborators
 * behind their interfaces.
 */
package wiring

import android.content.Context
import android.content.SharedPreferences
import app.screeb.sdk.repository.model.JsonLiveResponseMessage
import app.screeb.sdk.repository.model.JsonSendLive
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import database.Mapper
import database.Network
import device.DeviceInfoProvider
import device.DeviceRepository
import endpoint.Endpoint
import flowcontrol.SessionBackend
import java.io.IOException
import javax.inject.Provider
import logging.Log
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import queue.EventDispatcher
import queue.EventQueue
import remote.*
import retrofit2.Retrofit
import session.UserSessionHandler
import steps.Step
import store.PreferenceStore
import store.SessionStore
import store.SessionTracker
import survey.model.SdkEventListener
import survey.model.Survey
import survey.model.SurveyEvent
import sync.ResponseService
import sync.SyncService
import upload.Uploader

/**
 * Every getter and setter goes through the current state, so after clear none of the old values
 * can be reached from this store.
 */
class SessionStoreImpl : SessionStore {
    /**
     * Grouping the fields lets clear reset all of them in one assignment instead of field by
     * field.
     */
    private class State {
        var token: String? = null
        /**
         * setAttributes replaces this map wholesale rather than merging; setting {a} and then {b}
         * leaves only b.
         */
        var attributes = HashMap<String, Any>()
        var userId: String? = null
        var survey: Survey? = null
        var step: Step? = null
        /**
         * The only val here: it grows through addResponse and is emptied only when clear installs
         * a new State.
         */
        val responses = mutableListOf<SurveyEvent>()
        /**
         * A new or cleared store starts active, so trackEvent and setUserAttribute send until
         * setOptedIn(false) is called.
         */
        var active = true
        var completed = false
        var sessionId: String? = null
        var title: String? = null
        var country: String? = null
        /**
         * Empty rather than null until setVersion is called.
         */
        var version = ""
    }

    private var state = State()

    override fun setToken(token: String) { state.token = token }
    override fun setAttributes(value: HashMap<String, Any>) { state.attributes = value }
    override fun setUserId(value: String) { state.userId = value }
    override fun getToken() = state.token
    override fun setCurrentSurvey(survey: Survey) { state.survey = survey }
    override fun getCurrentSurvey() = state.survey
    override fun setCurrentStep(step: Step) { state.step = step }
    override fun getCurrentStep() = state.step
    /**
     * Returns the live list typed as read-only, so a caller holding it sees later additions until
     * clear swaps in a new State.
     */
    override fun getResponses(): List<SurveyEvent> = state.responses
    override fun addResponse(event: SurveyEvent) { state.responses += event }
    /**
     * Replacing the State resets the token, attributes, user, survey, step, responses, flags, ids,
     * title, country and version together, and sets active back to true.
     */
    override fun clear() { state = State() }
    override fun setActive(active: Boolean) { state.active = active }
    override fun isActive() = state.active
    override fun setCompleted(isCompleted: Boolean) { state.completed = isCompleted }
    override fun isCompleted() = state.completed
    override fun setSessionId(value: String?) { state.sessionId = value }
    override fun getUserId() = state.userId
    override fun setTitle(value: String) { state.title = value }
    override fun getSessionId() = state.sessionId
    override fun setCountry(value: String) { state.country = value }
    /**
     * The store keeps no tags, so this is an empty list on every call.
     */
    override fun getTags() = emptyList<String>()
    override fun setVersion(value: String) { state.version = value }
    override fun getVersion() = state.version
}

class SessionStoreImplFactory : Factory<SessionStoreImpl> {
    override fun get() = SessionStoreImpl()

    /**
     * The shared factory is created the first time INSTANCE is read.
     */
    object InstanceHolder { @JvmField val INSTANCE = SessionStoreImplFactory() }
}

class CommonTools

class CommonToolsFactory : Factory<CommonTools> {
    override fun get() = CommonTools()

    object InstanceHolder { @JvmField val INSTANCE = CommonToolsFactory() }
}

/**
 * Values live in the sdk_preferences file that PreferenceDependencyFactory opens.
 */
class PreferenceDependencies(val preferences: SharedPreferences) : PreferenceStore {
    /**
     * apply updates memory at once and writes to disk in the background, so a following isEnabled
     * already sees the new value.
     */
    override fun setEnabled(value: Boolean) = preferences.edit().putBoolean("enabled", value).apply()
    /**
     * Reads false while the key has never been written.
     */
    override fun isEnabled() = preferences.getBoolean("enabled", false)
    /**
     * A missing label reads as an empty string, and this class never writes the label.
     */
    override fun getLabel() = preferences.getString("label", null) ?: ""
    override fun setKey(value: String) = preferences.edit().putString("key", value).apply()
    /**
     * A missing key reads as an empty string rather than null.
     */
    override fun getKey() = preferences.getString("key", null) ?: ""
}

class PreferenceDependencies_Factory(val preferencesProvider: Provider<SharedPreferences>) : Factory<PreferenceDependencies> {
    override fun get() = PreferenceDependencies(preferencesProvider.get())
}

/**
 * Sends events and attributes to the live endpoint while the session store is active, and records
 * the survey named in a reply.
 */
class UserSessionDependencies(
    val uploader: Uploader,
    val liveResponseAdapter: JsonAdapter<JsonLiveResponseMessage>,
    val sendLiveAdapter: JsonAdapter<JsonSendLive>,
    val sessionStore: SessionStore,
    val commonTools: CommonTools,
    val clock: Clock,
) : UserSessionHandler {
    /**
     * Sends the event, parses the reply, then stores the survey and notifies the listener; an
     * IOException ends in onError, and a reply without a survey id ends quietly.
     */
    override fun trackEvent(type: String, subtype: String, eventListener: SdkEventListener) {
        // When opted out, nothing is sent and the listener gets no callback.
        if (!sessionStore.isActive) return
        val reply = try {
            // subtype goes into the name field and the value is null; malformed reply JSON raises
            // Moshi's JsonEncodingException, an IOException, so it lands in the catch too.
            liveResponseAdapter.fromJson(send(type, subtype, null))
        } catch (e: IOException) {
            // Ends the method after the callback; both a failed upload and an HTTP status outside
            // 200 to 299 reach this point.
            return eventListener.onError()
        }
        // A null reply or a null surveyId returns without touching the store or the listener; a
        // reply of {"surveyId":"s1"} yields Survey("s1").
        val survey = Survey(reply?.surveyId ?: return)
        // The survey is stored before the callback, so the listener can read it back through
        // getCurrentSurvey.
        sessionStore.setCurrentSurvey(survey)
        eventListener.onSurveyShown(SurveyEvent.SurveyShown(survey))
    }

    /**
     * Sends the type, attribute name and value but ignores the reply; an IOException from the
     * upload is not caught here and reaches the caller.
     */
    override fun setUserAttribute(name: String, value: String, type: String) {
        if (sessionStore.isActive) send(type, name, value)
    }

    /**
     * Only toggles the active flag that both send paths read, leaving all other session data in
     * place.
     */
    override fun setOptedIn(optedIn: Boolean) = sessionStore.setActive(optedIn)

    /**
     * Drops all session state, which also turns sending back on.
     */
    override fun reset() = sessionStore.clear()

    /**
     * The user id may be null and is sent as it is; the time is the clock's current instant,
     * written by Instant.toString in ISO-8601 UTC form ending in Z.
     */
    private fun send(type: String, name: String, value: String?) =
        uploader.upload(sendLiveAdapter.toJson(JsonSendLive(type, name, value, sessionStore.userId, Instant.now(clock).toString())))
}

class UserSessionDependencies_Factory(
    val uploaderProvider: Provider<Uploader>,
    val liveResponseAdapterProvider: Provider<JsonAdapter<JsonLiveResponseMessage>>,
    val sendLiveAdapterProvider: Provider<JsonAdapter<JsonSendLive>>,
    val sessionStoreProvider: Provider<SessionStore>,
    val commonToolsProvider: Provider<CommonTools>,
    val clockProvider: Provider<Clock>,
) : Factory<UserSessionDependencies> {
    /**
     * Resolves all six providers in constructor order on each call.
     */
    override fun get() = UserSessionDependencies(uploaderProvider.get(), liveResponseAdapterProvider.get(), sendLiveAdapterProvider.get(),
        sessionStoreProvider.get(), commonToolsProvider.get(), clockProvider.get())
}

class DeviceDependencies(val dataSource: DeviceDataSource) : DeviceRepository

class DeviceDependencies_Factory(val dataSourceProvider: Provider<DeviceDataSource>) : Factory<DeviceDependencies> {
    override fun get() = DeviceDependencies(dataSourceProvider.get())
}

class DeviceInfoDependencies(val context: Context) : DeviceInfoProvider

class DeviceInfoDependencies_Factory(val contextProvider: Provider<Context>) : Factory<DeviceInfoDependencies> {
    override fun get() = DeviceInfoDependencies(contextProvider.get())
}

class EventDispatcherDependencies(val dataSource: EventDispatcherDataSource) : EventDispatcher

class EventDispatcherDependencies_Factory(val dataSourceProvider: Provider<EventDispatcherDataSource>) : Factory<EventDispatcherDependencies> {
    override fun get() = EventDispatcherDependencies(dataSourceProvider.get())
}

/**
 * EventQueue and EventDispatcher are each served by a class holding only its data source.
 */
class EventQueueDependencies(val dataSource: EventDataSource) : EventQueue

class EventQueueDependencies_Factory(val dataSourceProvider: Provider<EventDataSource>) : Factory<EventQueueDependencies> {
    override fun get() = EventQueueDependencies(dataSourceProvider.get())
}

class SessionTrackerDependencies(val dataSource: SurveyDataSource) : SessionTracker

class SessionTrackerDependencies_Factory(val dataSourceProvider: Provider<SurveyDataSource>) : Factory<SessionTrackerDependencies> {
    override fun get() = SessionTrackerDependencies(dataSourceProvider.get())
}

/**
 * Backs SyncService with the context, the sync data source and the session store.
 */
class SyncDependencies(val context: Context, val dataSource: SyncDataSource, val sessionStore: SessionStore) : SyncService

class SyncDependencies_Factory(
    val contextProvider: Provider<Context>,
    val dataSourceProvider: Provider<SyncDataSource>,
    val sessionStoreProvider: Provider<SessionStore>,
) : Factory<SyncDependencies> {
    override fun get() = SyncDependencies(contextProvider.get(), dataSourceProvider.get(), sessionStoreProvider.get())
}

/**
 * Backs ResponseService with both repositories and the Retrofit instance from RetrofitFactory.
 */
class ResponseServiceDependencies(val surveyRepository: SurveyRepository, val pageRepository: PageRepository, val retrofit: Retrofit) : ResponseService

class ResponseServiceDependencies_Factory(
    val surveyRepositoryProvider: Provider<SurveyRepository>,
    val pageRepositoryProvider: Provider<PageRepository>,
    val retrofitProvider: Provider<Retrofit>,
) : Factory<ResponseServiceDependencies> {
    override fun get() = ResponseServiceDependencies(surveyRepositoryProvider.get(), pageRepositoryProvider.get(), retrofitProvider.get())
}

/**
 * Backs SessionBackend with the session data source, the store, the endpoint, Moshi and device
 * info.
 */
class SessionDependencies(
    val dataSource: SessionDataSource,
    val sessionStore: SessionStore,
    val endpoint: Endpoint,
    val moshi: Moshi,
    val deviceInfoProvider: DeviceInfoProvider,
) : SessionBackend

class SessionDependencies_Factory(
    val dataSourceProvider: Provider<SessionDataSource>,
    val sessionStoreProvider: Provider<SessionStore>,
    val endpointProvider: Provider<Endpoint>,
    val moshiProvider: Provider<Moshi>,
    val deviceInfoProvider: Provider<DeviceInfoProvider>,
) : Factory<SessionDependencies> {
    override fun get() = SessionDependencies(dataSourceProvider.get(), sessionStoreProvider.get(), endpointProvider.get(), moshiProvider.get(), deviceInfoProvider.get())
}

/**
 * Backs Log with the poll repository, both database holders, CommonTools, the HashMap adapter from
 * AttributesAdapterFactory and the plain Map adapter.
 */
class LogDependencies(
    val pollRepository: PollRepository,
    val network: Network,
    val mapper: Mapper,
    val commonTools: CommonTools,
    val attributesAdapter: JsonAdapter<HashMap<String, Any>>,
    val mapAdapter: JsonAdapter<Map<String, Any>>,
) : Log

class LogDependencies_Factory(
    val pollRepositoryProvider: Provider<PollRepository>,
    val networkProvider: Provider<Network>,
    val mapperProvider: Provider<Mapper>,
    val commonToolsProvider: Provider<CommonTools>,
    val attributesAdapterProvider: Provider<JsonAdapter<HashMap<String, Any>>>,
    val mapAdapterProvider: Provider<JsonAdapter<Map<String, @JvmSuppressWildcards Any>>>,
) : Factory<LogDependencies> {
    /**
     * Both adapters come from Moshi; the HashMap adapter wraps a freshly built Map adapter.
     */
    override fun get() = LogDependencies(pollRepositoryProvider.get(), networkProvider.get(), mapperProvider.get(), commonToolsProvider.get(),
        attributesAdapterProvider.get(), mapAdapterProvider.get())
}
