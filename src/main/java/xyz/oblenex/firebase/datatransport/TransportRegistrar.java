package xyz.oblenex.firebase.datatransport;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import xyz.oblenex.android.datatransport.cct.a_2;
import xyz.oblenex.android.datatransport.g;
import xyz.oblenex.android.datatransport.runtime.r;
import xyz.oblenex.firebase.components.b_2;
import xyz.oblenex.firebase.components.e;
import xyz.oblenex.firebase.components.i;
import xyz.oblenex.firebase.components.q;

/**
 * Registrar that sets up {@link xyz.oblenex.android.datatransport.g} instances to be injected through Firebase Components.
 */
public class TransportRegistrar implements i {

  @Override
  public List<b_2<?>> getComponents() {
    // Exactly one component is registered, and the shared TransportFactory instance builds it.
    return Collections.singletonList(
        b_2.N(g.class)
            .a(q.T(Context.class))
            .a(TransportFactory.getInstance())
            .abA());
  }

  /**
   * The runtime is initialised with the container's Context before it is asked for a transport, so
   * this order must stay.
   */
  static g createTransport(e container) {
    r.initialize(container.L(Context.class));
    return r.Pq().a(a_2.ccu);
  }
}
