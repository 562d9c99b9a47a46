/*
 * Holds the Android context, the widget config, the device info and the event repository that
 * SessionController and SdkEvents reach.
 */
package sdk

import android.content.Context
import device.DeviceInfoProvider
import survey.widget.SdkConfig
import tracking.EventRepository

class Sdk(val context: Context, val sdkConfig: SdkConfig, val deviceInfoProvider: DeviceInfoProvider, val eventRepository: EventRepository)
