/*
 * Dagger factory that builds a new RemoteService on each get from the interceptor provider and the
 * current session store.
 */
package tracking;

import dagger.internal.Factory;

import javax.inject.Provider;

import client.Interceptor;
import store.SessionStore;

public final class ServiceFactory implements Factory<RemoteService> {
  public final Provider<Interceptor> interceptorProvider;

  public final Provider<SessionStore> sessionStoreProvider;

  public ServiceFactory(Provider<Interceptor> interceptorProvider,
      Provider<SessionStore> sessionStoreProvider) {
    this.interceptorProvider = interceptorProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public RemoteService get() {
    // The interceptor is passed as a provider, not built, which defers the Sdk lookup behind it
    // until RemoteService asks for it.
    return new RemoteService(interceptorProvider, sessionStoreProvider.get());
  }

}
