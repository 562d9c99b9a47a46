/*
 * Dagger factory that builds a new EventRepository on each get from the session store, token
 * manager, API repository, helper and remote service, pulling each from its provider at that
 * moment. The component wraps it in DoubleCheck and binds it into a DelegateFactory, so one
 * repository is shared.
 */
package tracking;

import dagger.internal.Factory;

import javax.inject.Provider;

import device.ApiRepository;
import store.SessionStore;
import token.TokenManager;

public final class RepositoryFactory implements Factory<EventRepository> {
  public final Provider<SessionStore> sessionStoreProvider;

  public final Provider<TokenManager> tokenManagerProvider;

  public final Provider<ApiRepository> repositoryProvider;

  public final Provider<ModuleHelper> helperProvider;

  public final Provider<RemoteService> serviceProvider;

  public RepositoryFactory(Provider<SessionStore> sessionStoreProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<ApiRepository> repositoryProvider, Provider<ModuleHelper> helperProvider,
      Provider<RemoteService> serviceProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public EventRepository get() {
    // Getting the service builds a RemoteService that holds the interceptor provider without
    // calling it, so this construction does not build the Sdk that itself needs this repository.
    return new EventRepository(sessionStoreProvider.get(), tokenManagerProvider.get(), repositoryProvider.get(), helperProvider.get(), serviceProvider.get());
  }

}
