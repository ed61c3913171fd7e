/*
 * Interface with no methods; the shown code only stores and clears its instances.
 */
package com.taltalia.xyvideoplayer.proxy;

public interface SourceListener {
}
