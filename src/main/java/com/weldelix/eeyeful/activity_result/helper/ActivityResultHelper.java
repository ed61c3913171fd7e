package com.weldelix.eeyeful.activity_result.helper;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.weldelix.eeyeful.activity_result.ActivityResultCallback;
import com.weldelix.eeyeful.activity_result.bean.ActivityResult;

/**
 * Keeps a view-less fragment in the activity that starts activities for result and passes each
 * answer to the callback registered with its request code.
 */
public final class ActivityResultHelper {

    private static final String TAG = "eeyeful_activity_result";

    private ActivityResultHelper() {
    }

    /** Adds the result fragment to the activity if it is not there yet. */
    public static ResultFragment prepare(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof ResultFragment) {
            return (ResultFragment) found;
        }
        ResultFragment fragment = new ResultFragment();
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    public static void startForResult(FragmentActivity activity, Intent intent, ActivityResultCallback callback) {
        prepare(activity).start(intent, callback);
    }

    /** The view-less fragment that owns the requests. */
    public static class ResultFragment extends Fragment {
        private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();
        private int nextRequestCode = 0x3A00;

        public ResultFragment() {
        }

        void start(Intent intent, ActivityResultCallback callback) {
            int requestCode = nextRequestCode++ & 0xFFFF;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityResultCallback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.accept(new ActivityResult(requestCode, resultCode, data));
            }
        }
    }
}
