package com.taltalia.myeditor.common;

import androidx.fragment.app.Fragment;

import com.taltalia.myeditor.common.callback.SimpleResultCallback;

/**
 * Base of the app's fragments (AndroidX Fragment).
 */
public class FragmentBase extends Fragment {

    /**
     * Where the fragment reports its result code (set by the host; may be null).
     */
    public SimpleResultCallback resultCallback;

    /**
     * Hands the host's parameters to the fragment after it was made; subclasses take what they need.
     */
    public void setFragmentParams(Object... objects) {
    }

    /**
     * True while the fragment is attached to a living activity.
     */
    public boolean isHostAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
