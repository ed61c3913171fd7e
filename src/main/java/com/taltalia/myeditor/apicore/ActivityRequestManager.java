package com.taltalia.myeditor.apicore;

import android.app.Activity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the requests started on behalf of an activity, so they can be disposed when it goes away.
 */
public class ActivityRequestManager {
    private static volatile ActivityRequestManager instance;
    private final Map<Activity, List<Disposable>> requests = new WeakHashMap<>();

    private ActivityRequestManager() {
    }

    public static ActivityRequestManager getInstance() {
        if (instance == null) {
            synchronized (ActivityRequestManager.class) {
                if (instance == null) {
                    instance = new ActivityRequestManager();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Activity activity, Disposable disposable) {
        if (activity == null || disposable == null) {
            return;
        }
        List<Disposable> list = requests.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(activity, list);
        }
        // Finished requests are dropped as new ones come in.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isDisposed()) {
                list.remove(i);
            }
        }
        list.add(disposable);
    }

    /**
     * Disposes every request still running for the activity.
     */
    public synchronized void cancel(Activity activity) {
        List<Disposable> list = requests.remove(activity);
        if (list == null) {
            return;
        }
        for (Disposable d : list) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }
}
