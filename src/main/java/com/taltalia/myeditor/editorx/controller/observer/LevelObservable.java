/*
 * Observable that keeps its observers sorted by level, highest first, and ignores duplicate
 * registrations. Both the generic add/remove methods and the base class's register/unregister
 * route through the same checks.
 */
package com.taltalia.myeditor.editorx.controller.observer;

import android.database.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelObservable<T extends LevelObserver> extends Observable {

    public LevelObservable(){
        super();
    }


    private boolean containsObserver(T observer) {
        return mObservers.contains(observer);
    }

    /**
     * Sorts again on every call, including a duplicate. For example, levels 0, 5, 2 are stored as
     * 5, 2, 0. Collections.sort is stable, so equal levels keep their registration order.
     */
    public void addObserver(T observer) {
        if (!containsObserver(observer)) {
            // Calling through super reaches Observable's own method directly, not the override
            // below, so there is no recursion.
            super.registerObserver(observer);
        }
        Collections.sort(mObservers, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return o2.getLevel()-o1.getLevel();
            }
        });
    }

    /**
     * Returns the list the observable itself holds, so changes to it change the registrations.
     */
    public ArrayList<T> getObservers() {
        return mObservers;
    }

    public void removeObserver(T observer) {
        if (containsObserver(observer)) {
            super.unregisterObserver(observer);
        }
    }

    @Override
    public void registerObserver(Object observer) {
        // Routes base-class registration through addObserver so it also gets the duplicate check
        // and the sort. A non-T argument fails with ClassCastException.
        addObserver((T) observer);
    }

    @Override
    public void unregisterObserver(Object observer) {
        removeObserver((T) observer);
    }
}
