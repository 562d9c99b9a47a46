/*
 * Builds a TokenManager from the scheduled executor, the session manager, the poll manager and the
 * API repository, each resolved on every factory get call. Both managers hold only an EventHandler
 * provider, so building a TokenManager creates no EventHandler.
 */
package token

import dagger.internal.Factory
import device.ApiRepository
import java.util.concurrent.ScheduledExecutorService
import javax.inject.Provider
import media.SessionManager
import poll.PollManager

class TokenManager(val executor: ScheduledExecutorService, val sessionManager: SessionManager, val pollManager: PollManager, val repository: ApiRepository)

class TokenManagerFactory(
    val executorProvider: Provider<ScheduledExecutorService>,
    val sessionManagerProvider: Provider<SessionManager>,
    val pollManagerProvider: Provider<PollManager>,
    val repositoryProvider: Provider<ApiRepository>,
) : Factory<TokenManager> {
    override fun get() = TokenManager(executorProvider.get(), sessionManagerProvider.get(), pollManagerProvider.get(), repositoryProvider.get())
}
