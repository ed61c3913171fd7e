/*
 * Sequence step used by unzip: it creates any missing parent folders of an entry's target file,
 * then passes the same pair on unchanged.
 */
package com.taltalia.myeditor.app.home8.template;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ParentDirCreator extends Lambda implements Function1 {
    public static final ParentDirCreator CREATE_PARENT_DIRS;

    public final ZipEntryOutput ensureParentDir(ZipEntryOutput it) {
        Intrinsics.checkNotNullParameter(it, "it");
        File parentFile = it.getOutput().getParentFile();
        // A target with no parent, or one that already exists, needs no work; the result of mkdirs
        // is not checked.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        // Returning the same object lets the next sequence stage keep working on this entry.
        return it;
    }

    @Override
    public Object invoke(Object o) {
        return ensureParentDir((ZipEntryOutput) o);
    }

    static {
        ParentDirCreator instance = new ParentDirCreator();
        CREATE_PARENT_DIRS = instance;
    }

    ParentDirCreator() {
        super(1);
    }
}
