/*
 * A Dispatcher, and a factory shared through a lazily created holder instance.
 */
package dispatch

import dagger.internal.Factory

class Dispatcher

class DispatcherFactory : Factory<Dispatcher> {
    override fun get() = Dispatcher()

    object InstanceHolder { @JvmField val INSTANCE = DispatcherFactory() }
}
