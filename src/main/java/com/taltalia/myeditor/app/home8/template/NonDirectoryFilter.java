package com.taltalia.myeditor.app.home8.template;

import calberix.e.a.b_2;
import calberix.e.b.l;
import calberix.e.b.m;

/**
 * Pipeline predicate that keeps file entries and drops directory entries, which are the ones whose
 * names end in a slash.
 */
final class NonDirectoryFilter extends m implements b_2 {
    public static final NonDirectoryFilter NON_DIRECTORY;

    public final boolean isFileEntry(ZipEntryOutput it) {
        l.r(it, "it");
        return !it.getEntry().isDirectory();
    }

    @Override
    public Object bk(Object o) {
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
