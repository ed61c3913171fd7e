/*
 * Holds one shared integer constant, STORAGE_INIT, for use elsewhere.
 */
package com.taltalia.myeditor.router;

public class InterceptorExtras {
    public static final int STORAGE_INIT = 2;
}
