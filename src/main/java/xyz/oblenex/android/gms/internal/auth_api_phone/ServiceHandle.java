/*
 * Empty marker interface with no methods; ServiceStub declares a static field of this type.
 */
package xyz.oblenex.android.gms.internal.auth_api_phone;

interface ServiceHandle {
}
