/*
 * Builds an Interceptor around an SdkEvents object, which the factory fetches from its provider on
 * each get call.
 */
package client

import dagger.internal.Factory
import flowcontrol.SdkEvents
import javax.inject.Provider

class Interceptor(val sdkEvents: SdkEvents)

class InterceptorFactory(val sdkEventsProvider: Provider<SdkEvents>) : Factory<Interceptor> {
    override fun get() = Interceptor(sdkEventsProvider.get())
}
