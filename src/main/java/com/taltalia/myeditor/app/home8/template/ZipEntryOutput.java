/*
 * Value pair holding a zip entry and the file it extracts to, with equality and hashing based on
 * both fields. getEntry and getZipEntry return the same field, as do getOutput and getOutputFile.
 */
package com.taltalia.myeditor.app.home8.template;

import java.io.File;
import java.util.zip.ZipEntry;

import kotlin.jvm.internal.Intrinsics;

public final class ZipEntryOutput {
    private final ZipEntry entry;
    private final File output;

    public final ZipEntry getEntry() {
        return this.entry;
    }

    public final File getOutput() {
        return this.output;
    }

    public final ZipEntry getZipEntry() {
        return this.entry;
    }

    public final File getOutputFile() {
        return this.output;
    }

    public ZipEntryOutput(ZipEntry entry, File output) {
        super();
        this.entry = entry;
        this.output = output;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ZipEntryOutput) {
                ZipEntryOutput that = (ZipEntryOutput)other;
                // areEqual tolerates nulls, so two pairs that both have null fields count as
                // equal.
                if(Intrinsics.areEqual(this.entry, that.entry) && Intrinsics.areEqual(this.output, that.output)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ZipEntry entry = this.entry;
        // The hash is 31 times the entry's hash plus the file's hash, with a null field counting
        // as 0.
        int result = (entry != null?entry.hashCode():0) * 31;
        File output = this.output;
        return result + (output != null?output.hashCode():0);
    }

    public String toString() {
        return "ZipIO(entry=" + this.entry + ", output=" + this.output + ")";
    }
}
