// Stand-in for the tag-manager runtime's ArgumentKey (com.google.android.gms:play-services-tagmanager-v4-impl,
// which no registry serves): the argument names a macro reads from its argument map.
// Only the constants the project uses; toString() gives the constant's name.
package com.google.android.gms.internal.gtm;

public enum ArgumentKey {
    ARG0,
    ARG1,
    COMPONENT
}
