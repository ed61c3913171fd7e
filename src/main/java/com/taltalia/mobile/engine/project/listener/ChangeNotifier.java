/*
 * Keeps a copy-on-write list of ChangeListeners and passes each ModifyOperation to them on the
 * caller's thread, in registration order. notifyChanged iterates a snapshot, so a listener may add
 * or remove listeners during a callback without a ConcurrentModificationException; such changes
 * take effect from the next notification.
 */
package com.taltalia.mobile.engine.project.listener;

import java.util.concurrent.CopyOnWriteArrayList;

import com.taltalia.mobile.engine.modify.ModifyOperation;

/**
 * 作用： 提供 带有ChangeListener 数组 的对象 触发改变的功能（通知listener）
 * 类似adapter 中 notifyDataChange
 */
public class ChangeNotifier {


    private CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public <T extends ChangeListener> void addListener(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public boolean removeListener(ChangeListener listener) {
        return listeners.remove(listener);
    }

    public void notifyChanged(ModifyOperation op) {
        for(ChangeListener listener:listeners){
            listener.onChanged(op);
        }
    }
}
