/*
 * Dagger factory that builds a new Endpoint on each get, reading the component module's base
 * config at that moment.
 */
package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import endpoint.Endpoint;

public final class EndpointFactory implements Factory<Endpoint> {
  public final ComponentModule component;

  public EndpointFactory(ComponentModule component) {
    this.component = component;
  }

  @Override
  public Endpoint get() {
    return Preconditions.checkNotNullFromProvides(new Endpoint(component.baseConfig));
  }
}
