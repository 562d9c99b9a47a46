/*
 * Holds the two members that ComponentContract.injectMembers fills after construction.
 */
package injection

import client.Interceptor
import survey.widget.SdkConfig

class InjectionTarget {
    lateinit var interceptor: Interceptor
    lateinit var sdkConfig: SdkConfig
}
