/*
 * Builds the SDK's Dagger object graph. The constructor runs initialize, which creates one
 * provider per field from the four modules; injectMembers later fills a target from those
 * providers. Providers wrapped in DoubleCheck hand out one shared instance per component, while
 * bare factories build a new object on each get. Fields are assigned in dependency order, because
 * each factory captures the current field value when it is constructed. Two cycles, around the
 * event handler and the event repository, are closed through DelegateFactory placeholders that are
 * bound later in initialize. No object is built during initialize; objects appear only when get is
 * first called.
 */
package di;

import android.content.Context;

import app.screeb.sdk.repository.database.ScreebDatabase;
import app.screeb.sdk.repository.model.JsonLiveResponseMessage;
import app.screeb.sdk.repository.model.JsonSendLive;

import client.Interceptor;
import client.InterceptorFactory;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import config.Configurator;

import controller.SurveyController;
import controller.SurveyControllerFactory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;

import database.Mapper;
import database.Network;

import device.ApiRepository;
import device.DeviceInfoProvider;
import device.DeviceRepository;

import dispatch.Dispatcher;
import dispatch.DispatcherFactory;

import endpoint.Endpoint;

import flowcontrol.FlowController;
import flowcontrol.FlowControllerFactory;
import flowcontrol.SdkEvents;
import flowcontrol.SdkEventsFactory;
import flowcontrol.SessionController;
import flowcontrol.SessionControllerFactory;

import handler.EventHandler;
import handler.EventHandlerFactory;

import injection.InjectionTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import logging.Log;

import media.MediaLoader;
import media.MediaLoaderFactory;
import media.SessionManager;
import media.SessionManagerFactory;
import media.SurveyFlow;
import media.SurveyFlowFactory;

import okhttp3.OkHttpClient;

import org.threeten.bp.Clock;

import policy.DelayPolicy;
import policy.DelayPolicyFactory;
import policy.MediaRuleFactory;
import policy.Trigger;
import policy.TriggerFactory;
import policy.TriggerRuleFactory;
import policy.Visibility;
import policy.VisibilityFactory;
import policy.VisibilityRuleFactory;

import poll.Poll;
import poll.PollFactory;
import poll.PollManager;
import poll.PollManagerFactory;
import poll.PollSchedule;
import poll.PollScheduleFactory;

import queue.EventDispatcher;
import queue.EventQueue;

import registry.ListenerRegistry;
import registry.ListenerRegistryFactory;

import remote.DeviceDataSource_Factory;
import remote.EventDataSource_Factory;
import remote.EventDispatcherDataSource_Factory;
import remote.PageRepository;
import remote.PageRepositoryFactory;
import remote.PollRepository;
import remote.PollRepositoryFactory;
import remote.SessionDataSource_Factory;
import remote.SurveyDataSource_Factory;
import remote.SurveyRepository;
import remote.SurveyRepositoryFactory;
import remote.SyncDataSource_Factory;

import retrofit2.Retrofit;

import screen.Screen;
import screen.ScreenFactory;

import sdk.Sdk;
import sdk.SdkFactory;

import session.UserSessionHandler;

import survey.widget.SdkConfig;

import storage.ApiRepositoryFactory;
import storage.ClockFactory;
import storage.ExecutorFactory;
import storage.StorageModule;

import store.PreferenceStore;
import store.SessionStore;
import store.SessionTracker;

import support.SessionDefaultsFactory;

import sync.ResponseService;
import sync.SyncService;

import token.TokenManager;
import token.TokenManagerFactory;

import tracking.EventRepository;
import tracking.ModuleHelperFactory;
import tracking.RemoteService;
import tracking.RepositoryFactory;
import tracking.ServiceFactory;

import upload.Uploader;
import upload.UploaderFactory;

import wiring.CommonToolsFactory;
import wiring.DeviceDependencies_Factory;
import wiring.DeviceInfoDependencies_Factory;
import wiring.EventDispatcherDependencies_Factory;
import wiring.EventQueueDependencies_Factory;
import wiring.LogDependencies_Factory;
import wiring.PreferenceDependencies_Factory;
import wiring.ResponseServiceDependencies_Factory;
import wiring.SessionDependencies_Factory;
import wiring.SessionStoreImplFactory;
import wiring.SessionTrackerDependencies_Factory;
import wiring.SyncDependencies_Factory;
import wiring.UserSessionDependencies_Factory;

public final class ScreebComponent implements ComponentContract {
  /**
   * Each provider field is assigned once by initialize. The fields can't be final, because Java
   * lets final fields be set only in a constructor or initializer, not in an ordinary method.
   */
  public Provider<Dispatcher> dispatcherProvider;

  public Provider<SessionStore> sessionStoreProvider;

  public Provider<ApiRepository> repositoryProvider;

  public Provider<Moshi> moshiProvider;

  public Provider<Retrofit> retrofitProvider;

  public Provider<Configurator> configuratorProvider;

  public Provider<SessionTracker> sessionProvider;

  public Provider<Endpoint> endpointProvider;

  public Provider<Context> contextProvider;

  public Provider<SyncService> syncServiceProvider;

  public Provider<PreferenceStore> preferenceStoreProvider;

  public Provider<EventQueue> eventQueueProvider;

  public Provider<EventDispatcher> eventDispatcherProvider;

  public Provider<ListenerRegistry> listenerRegistryProvider;

  public Provider<SurveyRepository> surveyRepositoryProvider;

  public Provider<PageRepository> pageRepositoryProvider;

  public Provider<ResponseService> responseServiceProvider;

  public Provider<ScheduledExecutorService> executorProvider;

  /**
   * Holds the DelegateFactory whose target is bound at the end of initialize; calling get before
   * that binding throws IllegalStateException.
   */
  public Provider<EventHandler> eventHandlerProvider;

  public Provider<SessionManager> sessionManagerProvider;

  public Provider<PollManager> pollManagerProvider;

  public Provider<TokenManager> tokenManagerProvider;

  public Provider<OkHttpClient> httpClientProvider;

  public Provider<String> baseUrlProvider;

  public Provider<Uploader> uploaderProvider;

  public Provider<JsonAdapter<JsonLiveResponseMessage>> liveResponseAdapterProvider;

  public Provider<JsonAdapter<JsonSendLive>> sendLiveAdapterProvider;

  public Provider<Clock> clockProvider;

  public Provider<UserSessionHandler> userSessionHandlerProvider;

  public Provider<SdkConfig> sdkConfigProvider;

  public Provider<DeviceInfoProvider> deviceInfoProvider;

  /**
   * Also a DelegateFactory, bound right after the service provider is created; Sdk and Screen
   * share the single repository it hands out.
   */
  public Provider<EventRepository> eventRepositoryProvider;

  public Provider<Sdk> sdkProvider;

  public Provider<RemoteService> serviceProvider;

  public Provider<Screen> screenProvider;

  public Provider<SurveyController> surveyControllerProvider;

  public Provider<SessionController> sessionControllerProvider;

  public Provider<FlowController> flowControllerProvider;

  public Provider<DelayPolicy> delayPolicyProvider;

  public Provider<Trigger> triggerProvider;

  public Provider<Visibility> visibilityProvider;

  public Provider<MediaLoader> mediaLoaderProvider;

  public Provider<DeviceRepository> deviceRepositoryProvider;

  public Provider<SurveyFlow> surveyFlowProvider;

  public Provider<PollRepository> pollRepositoryProvider;

  public Provider<ScreebDatabase> roomDatabaseProvider;

  public Provider<Network> networkProvider;

  public Provider<Mapper> mapperProvider;

  public Provider<JsonAdapter<HashMap<String, Object>>> attributesAdapterProvider;

  public Provider<JsonAdapter<Map<String, Object>>> mapAdapterProvider;

  public Provider<Log> logProvider;

  public Provider<Poll> pollProvider;

  public Provider<PollSchedule> pollScheduleProvider;

  /**
   * The module arguments are passed straight to initialize and are not kept as fields, so only the
   * providers built from them hold references to the modules.
   */
  public ScreebComponent(ComponentModule componentModuleParam, ConfigModule configModuleParam,
      StorageModule storageModuleParam, RepositoryModule repositoryModuleParam) {
    initialize(componentModuleParam, configModuleParam, storageModuleParam, repositoryModuleParam);
  }

  /**
   * Builds a new Interceptor and SdkEvents on each call. The user session handler, session store
   * and SDK config come from DoubleCheck providers, so they stay shared across targets. SdkEvents
   * receives the Sdk provider itself, so no Sdk is constructed here.
   */
  @Override
  public void injectMembers(InjectionTarget target) {
    target.interceptor = new Interceptor(new SdkEvents(userSessionHandlerProvider.get(), sessionStoreProvider.get(), sdkProvider));
    target.sdkConfig = sdkConfigProvider.get();
  }

  /**
   * Calling this again would replace every field with fresh providers, so later lookups would no
   * longer return instances cached by the earlier DoubleCheck wrappers.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final ComponentModule componentModuleParam,
      final ConfigModule configModuleParam, final StorageModule storageModuleParam,
      final RepositoryModule repositoryModuleParam) {
    // Scoped over the shared stateless factory, so every consumer of the dispatcher gets the same
    // instance.
    this.dispatcherProvider = DoubleCheck.provider(DispatcherFactory.InstanceHolder.INSTANCE);
    // One session store per component, shared by the many providers below that take
    // sessionStoreProvider.
    this.sessionStoreProvider = DoubleCheck.provider(new SessionStoreFactory(componentModuleParam, SessionStoreImplFactory.InstanceHolder.INSTANCE));
    this.repositoryProvider = DoubleCheck.provider(new ApiRepositoryFactory(storageModuleParam));
    // Not wrapped in DoubleCheck, so each get goes back to the config module; the adapter
    // providers and the uploader below all call it.
    this.moshiProvider = new MoshiFactory(configModuleParam);
    // This must come after the moshi assignment, because ApiClientFactory captures moshiProvider
    // now; if moshi were assigned later, null would be captured. Scoping makes every API factory
    // below share one Retrofit.
    this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(componentModuleParam, new ApiClientFactory(configModuleParam, moshiProvider)));
    this.configuratorProvider = new ConfiguratorFactory(componentModuleParam);
    // Chains the survey API, its data source and the dependencies into the tracker; it is
    // unscoped, so each get rebuilds the whole chain.
    this.sessionProvider = new SessionTrackerFactory(componentModuleParam, new SessionTrackerDependencies_Factory(new SurveyDataSource_Factory(new SurveyApiFactory(componentModuleParam, retrofitProvider), configuratorProvider)));
    this.endpointProvider = new EndpointFactory(componentModuleParam);
    this.contextProvider = new ContextFactory(componentModuleParam);
    // Uses contextProvider, which is assigned on the line above; the order matters for the same
    // capture reason.
    this.syncServiceProvider = new SyncServiceFactory(componentModuleParam, new SyncDependencies_Factory(contextProvider, new SyncDataSource_Factory(new ApiServiceFactory(componentModuleParam, retrofitProvider), configuratorProvider), sessionStoreProvider));
    // Scoped, so the preference store and its context-based dependency are built once.
    this.preferenceStoreProvider = DoubleCheck.provider(new PreferenceStoreFactory(componentModuleParam, new PreferenceDependencies_Factory(new PreferenceDependencyFactory(componentModuleParam, contextProvider))));
    this.eventQueueProvider = new EventQueueFactory(componentModuleParam, new EventQueueDependencies_Factory(new EventDataSource_Factory(new EventApiFactory(componentModuleParam, retrofitProvider), configuratorProvider)));
    this.eventDispatcherProvider = new EventDispatcherFactory(componentModuleParam, new EventDispatcherDependencies_Factory(new EventDispatcherDataSource_Factory(new EventDispatcherApiFactory(componentModuleParam, retrofitProvider), configuratorProvider)));
    // A new registry is built on each get, and each one pulls the current queue, store and
    // dispatcher.
    this.listenerRegistryProvider = new ListenerRegistryFactory(eventQueueProvider, sessionStoreProvider, eventDispatcherProvider);
    this.surveyRepositoryProvider = new SurveyRepositoryFactory(new SurveyRepositoryApiFactory(componentModuleParam, retrofitProvider), configuratorProvider);
    this.pageRepositoryProvider = new PageRepositoryFactory(sessionStoreProvider, preferenceStoreProvider);
    this.responseServiceProvider = new ResponseServiceFactory(componentModuleParam, new ResponseServiceDependencies_Factory(surveyRepositoryProvider, pageRepositoryProvider, retrofitProvider));
    this.executorProvider = new ExecutorFactory(storageModuleParam);
    // The event handler depends on providers created below, so it is bound later through a delegate.
    DelegateFactory<EventHandler> eventHandlerDelegate = new DelegateFactory<>();
    this.eventHandlerProvider = eventHandlerDelegate;
    // The session and poll managers receive the still-unbound delegate; calling their get before
    // the binding at the end of initialize would throw.
    this.sessionManagerProvider = new SessionManagerFactory(eventHandlerDelegate);
    this.pollManagerProvider = new PollManagerFactory(eventHandlerDelegate);
    // The token manager is scoped but takes the session and poll manager providers, both of which
    // lead to the event handler delegate; this is one leg of the event handler cycle.
    this.tokenManagerProvider = DoubleCheck.provider(new TokenManagerFactory(executorProvider, sessionManagerProvider, pollManagerProvider, repositoryProvider));
    this.httpClientProvider = new HttpClientFactory(componentModuleParam);
    this.baseUrlProvider = new BaseUrlFactory(componentModuleParam);
    // Scoped; the HTTP client, moshi, configurator and base URL providers it takes are all
    // assigned above it.
    this.uploaderProvider = DoubleCheck.provider(new UploaderFactory(httpClientProvider, moshiProvider, configuratorProvider, baseUrlProvider));
    this.liveResponseAdapterProvider = new LiveResponseAdapterFactory(configModuleParam, moshiProvider);
    this.sendLiveAdapterProvider = new SendLiveAdapterFactory(configModuleParam, moshiProvider);
    this.clockProvider = new ClockFactory(storageModuleParam);
    // Both the handler and its dependency bundle are scoped, so the unscoped adapters and the
    // clock inside are resolved once for the shared handler.
    this.userSessionHandlerProvider = DoubleCheck.provider(new UserSessionHandlerFactory(componentModuleParam, DoubleCheck.provider(new UserSessionDependencies_Factory(uploaderProvider, liveResponseAdapterProvider, sendLiveAdapterProvider, sessionStoreProvider, CommonToolsFactory.InstanceHolder.INSTANCE, clockProvider))));
    // Scoped, so injectMembers hands every target the same SdkConfig.
    this.sdkConfigProvider = DoubleCheck.provider(new SdkConfigFactory(componentModuleParam));
    this.deviceInfoProvider = new DeviceInfoFactory(componentModuleParam, new DeviceInfoDependencies_Factory(contextProvider));
    // The event repository and the SDK depend on each other, so the repository is bound through a delegate.
    DelegateFactory<EventRepository> eventRepositoryDelegate = new DelegateFactory<>();
    this.eventRepositoryProvider = eventRepositoryDelegate;
    // SdkFactory captures the unbound repository delegate; get on this provider would throw until
    // that delegate is bound below.
    this.sdkProvider = new SdkFactory(contextProvider, sdkConfigProvider, deviceInfoProvider, eventRepositoryDelegate);
    // The interceptor chain reaches the Sdk provider, which reaches the repository delegate; this
    // forms the other half of the repository cycle.
    this.serviceProvider = new ServiceFactory(new InterceptorFactory(new SdkEventsFactory(userSessionHandlerProvider, sessionStoreProvider, sdkProvider)), sessionStoreProvider);
    // Binds the repository delegate and closes the cycle: the repository needs the service, the
    // service chain reaches Sdk, and Sdk needs the repository. ServiceFactory passes the
    // interceptor provider without calling it, so building the repository does not build an Sdk,
    // and the cycle does not recurse during construction.
    DelegateFactory.setDelegate(eventRepositoryDelegate, DoubleCheck.provider(new RepositoryFactory(sessionStoreProvider, tokenManagerProvider, repositoryProvider, ModuleHelperFactory.InstanceHolder.INSTANCE, serviceProvider)));
    // Screen gets the delegate that is now bound, so it receives the same scoped repository as
    // Sdk.
    this.screenProvider = new ScreenFactory(eventRepositoryProvider);
    // Unscoped, so each get builds a new survey controller from nine providers that are all
    // assigned above.
    this.surveyControllerProvider = new SurveyControllerFactory(sessionStoreProvider, repositoryProvider, sessionProvider, endpointProvider, syncServiceProvider, preferenceStoreProvider, listenerRegistryProvider, responseServiceProvider, screenProvider);
    // A scoped session controller; its backend chain is built from the session API, endpoint,
    // moshi and device info.
    this.sessionControllerProvider = DoubleCheck.provider(new SessionControllerFactory(new SessionBackendFactory(componentModuleParam, new SessionDependencies_Factory(new SessionDataSource_Factory(new SessionApiFactory(componentModuleParam, retrofitProvider), configuratorProvider), sessionStoreProvider, endpointProvider, moshiProvider, deviceInfoProvider)), userSessionHandlerProvider, sessionStoreProvider, sdkProvider, SessionDefaultsFactory.InstanceHolder.INSTANCE, configuratorProvider));
    // The flow controller captures the still-unbound event handler delegate, like the managers
    // above.
    this.flowControllerProvider = new FlowControllerFactory(eventHandlerProvider);
    this.delayPolicyProvider = new DelayPolicyFactory(clockProvider);
    this.triggerProvider = new TriggerFactory(deviceInfoProvider);
    this.visibilityProvider = new VisibilityFactory(deviceInfoProvider);
    // The rule factories are shared stateless holders. The delay, trigger and visibility providers
    // are not wrapped in DoubleCheck, so each get goes back to their factories.
    this.mediaLoaderProvider = new MediaLoaderFactory(repositoryProvider, sessionStoreProvider, flowControllerProvider, TriggerRuleFactory.InstanceHolder.INSTANCE, VisibilityRuleFactory.InstanceHolder.INSTANCE, MediaRuleFactory.InstanceHolder.INSTANCE, delayPolicyProvider, triggerProvider, visibilityProvider, configuratorProvider);
    this.deviceRepositoryProvider = new DeviceRepositoryFactory(componentModuleParam, new DeviceDependencies_Factory(new DeviceDataSource_Factory(new DeviceApiFactory(componentModuleParam, retrofitProvider), configuratorProvider)));
    this.surveyFlowProvider = new SurveyFlowFactory(sessionStoreProvider, repositoryProvider, sessionProvider, deviceRepositoryProvider, endpointProvider);
    this.pollRepositoryProvider = new PollRepositoryFactory(new PollApiFactory(componentModuleParam, retrofitProvider), configuratorProvider);
    // The database provider is not wrapped in DoubleCheck, so the network and mapper providers
    // each reach the repository module separately on get.
    this.roomDatabaseProvider = new DatabaseFactory(repositoryModuleParam, contextProvider);
    this.networkProvider = new NetworkFactory(repositoryModuleParam, roomDatabaseProvider);
    this.mapperProvider = new MapperFactory(repositoryModuleParam, roomDatabaseProvider);
    this.attributesAdapterProvider = new AttributesAdapterFactory(configModuleParam, moshiProvider);
    this.mapAdapterProvider = new MapAdapterFactory(configModuleParam, moshiProvider);
    // The log bundles the poll repository, network, mapper and both map adapters; the poll and
    // poll schedule providers below both take it.
    this.logProvider = new LogFactory(componentModuleParam, new LogDependencies_Factory(pollRepositoryProvider, networkProvider, mapperProvider, CommonToolsFactory.InstanceHolder.INSTANCE, attributesAdapterProvider, mapAdapterProvider));
    this.pollProvider = new PollFactory(logProvider);
    this.pollScheduleProvider = new PollScheduleFactory(sessionStoreProvider, logProvider, syncServiceProvider);
    // Bound last because the handler factory needs providers assigned just above. This closes the
    // cycle: the handler needs the session controller, which needs Sdk, then the repository, the
    // token manager and the session manager, which needs the handler. Scoping means the managers
    // and the flow controller share one handler.
    DelegateFactory.setDelegate(eventHandlerDelegate, DoubleCheck.provider(new EventHandlerFactory(dispatcherProvider, surveyControllerProvider, sessionControllerProvider, listenerRegistryProvider, mediaLoaderProvider, surveyFlowProvider, pollProvider, pollScheduleProvider, endpointProvider, configuratorProvider)));
  }
}
