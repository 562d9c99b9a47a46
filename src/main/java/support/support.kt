/*
 * Session defaults, with a factory shared through a lazily created holder instance.
 */
package support

import dagger.internal.Factory

class SessionDefaults

class SessionDefaultsFactory : Factory<SessionDefaults> {
    override fun get() = SessionDefaults()

    object InstanceHolder { @JvmField val INSTANCE = SessionDefaultsFactory() }
}
