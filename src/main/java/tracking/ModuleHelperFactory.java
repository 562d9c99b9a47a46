/*
 * Stateless Dagger factory that builds a new ModuleHelper per get; the holder's shared INSTANCE
 * avoids creating a factory per use.
 */
package tracking;

import dagger.internal.Factory;

public final class ModuleHelperFactory implements Factory<ModuleHelper> {
  @Override
  public ModuleHelper get() {
    return new ModuleHelper();
  }

  public static final class InstanceHolder {
    public static final ModuleHelperFactory INSTANCE = new ModuleHelperFactory();
  }
}
