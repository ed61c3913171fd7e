// Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry): hears whether OAID is supported.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean support, IdSupplier supplier);
}
