/*
 * Declares an empty interface with no methods.
 */
package com.taltalia.sns.base;

public interface SnsCallback {
}
