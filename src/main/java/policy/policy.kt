/*
 * Holds the time-based and device-based policies that MediaLoader consumes, plus three rules that
 * take no inputs. DelayPolicy takes a threetenbp Clock, and Trigger and Visibility each take a
 * DeviceInfoProvider, all resolved on each get call. Each rule factory exposes one shared
 * InstanceHolder instance, yet every get still returns a new rule.
 */
package policy

import dagger.internal.Factory
import device.DeviceInfoProvider
import javax.inject.Provider
import org.threeten.bp.Clock

/**
 * Taking the Clock as a dependency lets callers supply a fixed clock; ClockFactory supplies the
 * UTC system clock.
 */
class DelayPolicy(val clock: Clock)

class DelayPolicyFactory(val clockProvider: Provider<Clock>) : Factory<DelayPolicy> {
    override fun get() = DelayPolicy(clockProvider.get())
}

/**
 * Each call to TriggerFactory.get resolves the device info binding again.
 */
class Trigger(val deviceInfoProvider: DeviceInfoProvider)

class TriggerFactory(val deviceInfoProvider: Provider<DeviceInfoProvider>) : Factory<Trigger> {
    override fun get() = Trigger(deviceInfoProvider.get())
}

class Visibility(val deviceInfoProvider: DeviceInfoProvider)

class VisibilityFactory(val deviceInfoProvider: Provider<DeviceInfoProvider>) : Factory<Visibility> {
    override fun get() = Visibility(deviceInfoProvider.get())
}

class TriggerRule

class TriggerRuleFactory : Factory<TriggerRule> {
    override fun get() = TriggerRule()

    /**
     * The nested object is initialized the first time INSTANCE is read, so the shared factory is
     * created lazily and only once.
     */
    object InstanceHolder { @JvmField val INSTANCE = TriggerRuleFactory() }
}

class VisibilityRule

class VisibilityRuleFactory : Factory<VisibilityRule> {
    override fun get() = VisibilityRule()

    object InstanceHolder { @JvmField val INSTANCE = VisibilityRuleFactory() }
}

class MediaRule

class MediaRuleFactory : Factory<MediaRule> {
    override fun get() = MediaRule()

    object InstanceHolder { @JvmField val INSTANCE = MediaRuleFactory() }
}
