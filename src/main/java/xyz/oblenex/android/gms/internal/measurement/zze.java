package xyz.oblenex.android.gms.internal.measurement;

/**
 * Hook the binder stubs (zzc) keep in a static field for tests; none is installed in this build.
 */
interface zze {
}
