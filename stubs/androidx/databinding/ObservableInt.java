// Stand-in for androidx.databinding:databinding-runtime (not served by any registry).
package androidx.databinding;

import java.io.Serializable;

/**
 * Lacks the library class's Parcelable support, such as its CREATOR.
 */
public class ObservableInt extends BaseObservableField implements Serializable {
    static final long serialVersionUID = 1L;
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public ObservableInt(Observable... dependencies) {
        super(dependencies);
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
