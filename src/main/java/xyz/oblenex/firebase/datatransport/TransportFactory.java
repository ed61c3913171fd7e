package xyz.oblenex.firebase.datatransport;

import xyz.oblenex.firebase.components.e;
import xyz.oblenex.firebase.components.h;

/**
 * Factory that sets up {@link xyz.oblenex.android.datatransport.g} instances to be injected through Firebase Components.
 */
final class TransportFactory implements h {

  /**
   * The factory has no state, so one shared instance serves every registration.
   */
  private static final TransportFactory INSTANCE = new TransportFactory();

  private TransportFactory() {}

  public static h getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(e container) {
    return TransportRegistrar.createTransport(container);
  }
}
