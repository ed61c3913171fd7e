/*
 * Adapts the registrar's creation logic to the ComponentFactory interface as one shared, stateless
 * instance: when Firebase Components needs a datatransport TransportFactory, create hands the
 * container to TransportRegistrar.createTransport.
 */
package xyz.oblenex.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Factory that sets up {@link com.google.android.datatransport.TransportFactory} instances to be injected through Firebase Components.
 */
final class TransportFactory implements ComponentFactory<com.google.android.datatransport.TransportFactory> {

  /**
   * One instance is enough because create keeps no state of its own.
   */
  private static final TransportFactory INSTANCE = new TransportFactory();

  private TransportFactory() {}

  public static ComponentFactory<com.google.android.datatransport.TransportFactory> getInstance() {
    return INSTANCE;
  }

  @Override
  public com.google.android.datatransport.TransportFactory create(ComponentContainer container) {
    return TransportRegistrar.createTransport(container);
  }
}
