/*
 * Holds one process-wide MutableLiveData that reports whether a music scan found anything, and it
 * is reached through the static instance. MusicScanResult is a value type whose equality and hash
 * depend only on haveData.
 */
package com.taltalia.myeditor.explorer.musiceditor.data;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
public final class MusicScanState {

    public static final MusicScanState instance;
    private static MutableLiveData<MusicScanResult> scanResult;

    static {
        MusicScanState musicScanState = new MusicScanState();
        instance = musicScanState;
        scanResult = new MutableLiveData<>();
    }

    private MusicScanState() {}

    public final void setScanResult(MutableLiveData<MusicScanResult> mutableLiveData) {
        // A null argument throws NullPointerException, so scanResult is never set to null.
        Intrinsics.checkNotNullParameter(mutableLiveData, "<set-?>");
        // Replacing the holder means observers registered on the old LiveData stop receiving
        // values posted here.
        scanResult = mutableLiveData;
    }

    public final MutableLiveData<MusicScanResult> getScanResult() {
        return scanResult;
    }

    public static final class MusicScanResult {
        private final boolean haveData;

        public MusicScanResult(boolean haveData) {
            this.haveData = haveData;
        }

        public final boolean getHaveData() {
            return this.haveData;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof MusicScanResult) || this.haveData != ((MusicScanResult) obj).haveData) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            boolean hasData = this.haveData;
            if (hasData) {
                return 1;
            }
            return hasData ? 1 : 0;
        }

        @Override
        public String toString() {
            return "MusicScanResult(haveData=" + this.haveData + ")";
        }
    }
}
