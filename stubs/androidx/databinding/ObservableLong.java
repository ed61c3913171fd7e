// Stand-in for androidx.databinding:databinding-runtime (not served by any registry).
package androidx.databinding;

import java.io.Serializable;

/**
 * Lacks the library's Parcelable support and its dependencies constructor.
 */
public class ObservableLong extends BaseObservableField implements Serializable {
    static final long serialVersionUID = 1L;
    private long mValue;

    public ObservableLong(long value) {
        mValue = value;
    }

    public ObservableLong() {
    }

    public long get() {
        return mValue;
    }

    public void set(long value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
