// Stand-in for androidx.databinding:databinding-runtime (not served by any registry): holds the
// view-tag key under which a root view keeps its binding (the runtime's R.id.dataBinding).
package androidx.databinding;

final class DataBindingTags {
    /** A key in the application-id range that no aapt-generated id uses (type byte 0x7e). */
    static final int R_ID_DATA_BINDING = 0x7e0b0001;

    private DataBindingTags() {
    }
}
