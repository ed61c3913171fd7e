/*
 * Extracts a zip archive into a folder. Every entry name is first checked to resolve inside the
 * folder, and only then is anything written. The entries then pass through a lazy sequence that
 * maps each one to a target file, creates its parent folders and drops directory entries. Each
 * remaining entry is copied by streams. The archive and every stream are closed whether the copy
 * finishes or throws.
 */
package com.taltalia.myeditor.app.home8.template;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;
import kotlin.Unit;

public final class UnzipKt {
    // Every entry must resolve to the destination folder or to a path below it.
    private static void checkEntriesInside(ZipFile zip, File destination) throws IOException {
        // getCanonicalPath resolves ".." segments and symbolic links, so names are compared by
        // their real target.
        String basePath = destination.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/tx from passing as being inside
        // /data/t.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            // The path is built the same way EntryToOutput builds it, so the check covers the
            // exact file that will be written. For example, with /data/t, the name ../x resolves
            // to /data/x and is rejected.
            String path = new File(destination.getAbsolutePath() + File.separator + name).getCanonicalPath();
            // Equality allows a name that resolves to the folder itself, such as "./".
            if (!path.equals(basePath) && !path.startsWith(basePrefix)) {
                throw new IOException("Zip entry outside destination: " + name);
            }
        }
    }

    /**
     * Extracts every file entry of archive into destination. A null destination becomes a folder
     * in the archive's parent folder, named by its name without extension.
     */
    public static final void unzip(final File archive, File destination) throws IOException {
        Intrinsics.checkNotNullParameter(archive, "$this$unzip");
        if (destination == null) {
            File parentFile = archive.getParentFile();
            // An archive without a parent folder throws here when no destination is given.
            Intrinsics.checkNotNullExpressionValue(parentFile, "parentFile");
            String absolutePath = parentFile.getAbsolutePath();
            String separator = File.separator;
            String nameWithoutExtension = FilesKt.getNameWithoutExtension(archive);
            // For example, /a/b/pack.zip gives the folder /a/b/pack.
            destination = new File(absolutePath + separator + nameWithoutExtension);
        }

        if (!destination.exists()) {
            destination.mkdirs();
        }

        Closeable zipCloseable = new ZipFile(archive);
        Throwable zipError = (Throwable)null;

        try {
            ZipFile zip = (ZipFile)zipCloseable;
            // Because the whole archive is checked first, one rejected entry means no entry is
            // extracted; only the destination folder may already exist.
            checkEntriesInside(zip, destination);
            Enumeration enumeration = zip.entries();
            Intrinsics.checkNotNullExpressionValue(enumeration, "zip.entries()");
            final File outputDir = destination;
            // Captures outputDir so that each entry's name is joined onto the final destination
            // path.
            final class EntryToOutput extends Lambda implements Function1 {
                EntryToOutput() {
                    super(1);
                }

                public final ZipEntryOutput toEntryOutput(ZipEntry it) {
                    String absolutePath = outputDir.getAbsolutePath();
                    String separator = File.separator;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    String name = it.getName();
                    return new ZipEntryOutput(it, new File(absolutePath + separator + name));
                }

                @Override
                public Object invoke(Object o) {
                    return toEntryOutput((ZipEntry) o);
                }
            }

            // Map each entry to its target file, create parent folders, then skip directory entries.
            Iterator iterator = SequencesKt.filter(SequencesKt.map(SequencesKt.map(SequencesKt.asSequence(CollectionsKt.iterator(enumeration)), (Function1) new EntryToOutput()),
                    (Function1) ParentDirCreator.CREATE_PARENT_DIRS), (Function1) NonDirectoryFilter.NON_DIRECTORY).iterator();

            // The sequence is lazy, so each entry's parent folders are created just before its
            // file is written. A directory entry with no files inside produces no folder.
            while (iterator.hasNext()) {
                ZipEntryOutput zipOut = (ZipEntryOutput)iterator.next();
                ZipEntry entry = zipOut.getZipEntry();
                final File outputFile = zipOut.getOutputFile();
                Closeable inputCloseable = (Closeable)zip.getInputStream(entry);
                Throwable inputError = (Throwable)null;

                try {
                    InputStream input = (InputStream)inputCloseable;
                    // FileOutputStream replaces any existing file at the target path.
                    Closeable outputCloseable = new FileOutputStream(outputFile);
                    Throwable outputError = (Throwable)null;

                    try {
                        FileOutputStream output = (FileOutputStream)outputCloseable;
                        Intrinsics.checkNotNullExpressionValue(input, "input");
                        // Copies with an 8 KiB buffer until the entry's stream ends.
                        ByteStreamsKt.copyTo(input, (OutputStream)output, 8 * 1024);
                        Unit copyResult = Unit.INSTANCE;
                    } catch (Throwable e) {
                        // The failure is recorded so that closeFinally attaches any close error to
                        // it as suppressed instead of hiding it, and the failure is then rethrown.
                        outputError = e;
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(outputCloseable, outputError);
                    }

                    Unit outputResult = Unit.INSTANCE;
                } catch (Throwable e) {
                    inputError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(inputCloseable, inputError);
                }
            }
            Unit result = Unit.INSTANCE;
        } catch (Throwable e) {
            zipError = e;
            throw e;
        } finally {
            // The archive is closed even when a copy fails; the first error is the one that
            // propagates.
            CloseableKt.closeFinally(zipCloseable, zipError);
        }

    }
}
