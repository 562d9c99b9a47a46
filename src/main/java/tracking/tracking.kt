/*
 * Declares the event repository and its remote service. RemoteService keeps an Interceptor
 * provider unresolved, so building it creates no Interceptor or SdkEvents.
 */
package tracking

import client.Interceptor
import device.ApiRepository
import javax.inject.Provider
import store.SessionStore
import token.TokenManager

class EventRepository(
    val sessionStore: SessionStore,
    val tokenManager: TokenManager,
    val repository: ApiRepository,
    val helper: ModuleHelper,
    val service: RemoteService,
)

class RemoteService(val interceptorProvider: Provider<Interceptor>, val sessionStore: SessionStore)

class ModuleHelper
