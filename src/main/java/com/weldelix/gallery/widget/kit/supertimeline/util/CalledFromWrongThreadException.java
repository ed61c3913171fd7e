/*
 * Declares an unchecked Android runtime exception adding no fields or behavior.
 */
package com.weldelix.gallery.widget.kit.supertimeline.util;

import android.util.AndroidRuntimeException;

public final class CalledFromWrongThreadException extends AndroidRuntimeException {
}
