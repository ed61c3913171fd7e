/*
 * Sequence predicate used by unzip to keep only entries that are not directories; it runs after
 * parent folders are created, and its one shared instance is reused.
 */
package com.taltalia.myeditor.app.home8.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NonDirectoryFilter extends Lambda implements Function1 {
    public static final NonDirectoryFilter NON_DIRECTORY;

    public final boolean isFileEntry(ZipEntryOutput it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // ZipEntry.isDirectory is true when the entry name ends with a slash.
        return !it.getEntry().isDirectory();
    }

    @Override
    public Object invoke(Object o) {
        return isFileEntry((ZipEntryOutput) o);
    }

    static {
        NonDirectoryFilter instance = new NonDirectoryFilter();
        NON_DIRECTORY = instance;
    }

    NonDirectoryFilter() {
        super(1);
    }
}
