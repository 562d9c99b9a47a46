/*
 * Supplies the API repository, the clock and a scheduled executor for the components that need
 * them.
 */
package storage

import dagger.internal.Factory
import device.ApiRepository
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.threeten.bp.Clock

class StorageModule

class ApiRepositoryFactory(val module: StorageModule) : Factory<ApiRepository> {
    override fun get() = ApiRepository()
}

class ClockFactory(val module: StorageModule) : Factory<Clock> {
    /**
     * A UTC system clock; UserSessionDependencies stamps upload times with it.
     */
    override fun get(): Clock = Clock.systemUTC()
}

class ExecutorFactory(val module: StorageModule) : Factory<ScheduledExecutorService> {
    /**
     * A single worker thread, so tasks scheduled on this executor run one at a time in submission
     * order.
     */
    override fun get(): ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
}
