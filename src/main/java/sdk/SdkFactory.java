/*
 * Dagger factory that assembles a new Sdk on each get, calling all four providers at that moment.
 * In the component, the event repository provider is a DelegateFactory, so get works only after
 * initialize has bound that delegate; the repository then comes from its DoubleCheck wrapper and
 * is shared.
 */
package sdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import device.DeviceInfoProvider;
import survey.widget.SdkConfig;
import tracking.EventRepository;

public final class SdkFactory implements Factory<Sdk> {
  public final Provider<Context> contextProvider;

  public final Provider<SdkConfig> configProvider;

  public final Provider<DeviceInfoProvider> deviceInfoProvider;

  public final Provider<EventRepository> eventRepositoryProvider;

  public SdkFactory(Provider<Context> contextProvider, Provider<SdkConfig> configProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public Sdk get() {
    return new Sdk(contextProvider.get(), configProvider.get(), deviceInfoProvider.get(), eventRepositoryProvider.get());
  }

}
