// Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry): the id source.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    void shutDown();
}
