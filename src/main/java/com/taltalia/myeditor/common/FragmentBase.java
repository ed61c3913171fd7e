package com.taltalia.myeditor.common;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments (AndroidX Fragment).
 */
public class FragmentBase extends Fragment {

    /**
     * True while the fragment is attached to a living activity.
     */
    public boolean isHostAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
