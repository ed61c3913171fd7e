/*
 * Observer list whose register, unregister and clearAll all hold the list's own monitor, so
 * register's contains-then-add check cannot interleave with them and a listener is stored once.
 * onRegistered runs only on a first registration, still under that monitor.
 */
package com.taltalia.mobile.engine.project.player;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 封装了 CopyOnWriteArrayList  的线程安全的观察者链表。
 */
public class ObserverList<T> extends CopyOnWriteArrayList<T> {
    /**
     * 清空所有数据
     */
    public void clearAll() {
        synchronized (this) {
            clear();
        }
    }

    /**
     * 反注册
     */
    public void unregister(T listener) {
        synchronized (this) {
            remove(listener);
        }
    }

    /**
     * 注册
     */
    public void register(T listener) {
        synchronized (this) {
            if (!contains(listener)) {
                add(listener);
                onRegistered(listener);
            }
        }
    }

    /**
     * 如果子类有需要可以用于实现该方法
     */
    public void onRegistered(T listener) {

    }
}
