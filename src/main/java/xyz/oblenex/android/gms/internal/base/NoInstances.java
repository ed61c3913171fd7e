/*
 * Empty package-private final class with no members.
 */
package xyz.oblenex.android.gms.internal.base;

final class NoInstances {
}
