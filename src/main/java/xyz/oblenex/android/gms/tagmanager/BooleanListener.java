/*
 * Callback that receives an enabled or disabled flag.
 */
package xyz.oblenex.android.gms.tagmanager;

interface BooleanListener {
    void setEnabled(boolean enabled);
}
