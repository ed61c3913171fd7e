/*
 * Declares a single Firebase component that provides the datatransport TransportFactory and
 * requires a Context. It is built by the shared factory from TransportFactory.java, which calls
 * back into createTransport.
 */
package xyz.oblenex.firebase.datatransport;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

/**
 * Registrar that sets up {@link com.google.android.datatransport.TransportFactory} instances to be injected through Firebase Components.
 */
public class TransportRegistrar implements ComponentRegistrar {

  @Override
  public List<Component<?>> getComponents() {
    return Collections.singletonList(
        Component.builder(com.google.android.datatransport.TransportFactory.class)
            .add(Dependency.required(Context.class))
            .factory(TransportFactory.getInstance())
            .build());
  }

  static com.google.android.datatransport.TransportFactory createTransport(ComponentContainer container) {
    // The runtime is initialized with the container's Context before getInstance is called,
    // because getInstance reads that runtime; each call returns a new factory that sends events to
    // the CCT destination.
    TransportRuntime.initialize(container.get(Context.class));
    return TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE);
  }
}
