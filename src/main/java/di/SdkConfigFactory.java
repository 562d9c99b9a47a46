/*
 * Dagger factory that returns a new DefaultWidgetPresenter as the SdkConfig on each get; the
 * component wraps it in DoubleCheck, so one presenter exists per component.
 */
package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import survey.widget.DefaultWidgetPresenter;
import survey.widget.SdkConfig;

public final class SdkConfigFactory implements Factory<SdkConfig> {
  public final ComponentModule component;

  public SdkConfigFactory(ComponentModule component) {
    this.component = component;
  }

  @Override
  public SdkConfig get() {
    return Preconditions.checkNotNullFromProvides(new DefaultWidgetPresenter());
  }
}
