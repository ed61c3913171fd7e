/*
 * Receives hits as a time plus a data string, and is told separately when to dispatch them.
 */
package xyz.oblenex.android.gms.tagmanager;

interface HitListener {
    void dispatch();

    void recordHit(long time, String data);
}
