/*
 * Declares an empty interface with no members to implement.
 */
package com.weldelix.mediasourcelib.callback;

public interface LoginMarker {
}
