/*
 * A process-wide singleton cache that holds at most one EditorService per ControllerType. The
 * service is held only through a weak reference, so caching it does not keep it alive. put wraps
 * the service in a ControllerEntry and replaces any earlier entry for that type. get returns the
 * service only if it is still reachable and is an instance of the requested class, and returns
 * null otherwise. clear empties the references and both maps.
 */
package com.taltalia.myeditor.editorx.cache;

import com.taltalia.myeditor.editorx.controller.base.EditorService;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControllerCache {
    /**
     * volatile lets the unsynchronised first check in getInstance see a fully built instance.
     */
    private static volatile ControllerCache  instance;
    private Map<ControllerType,ControllerEntry> controllers;
    private Map<BoardType, WeakHolder> holders;

    private ControllerCache(){
        this.controllers=new ConcurrentHashMap<>();
        this.holders=new ConcurrentHashMap<>();
    }

    public static <M extends EditorService> M get(ControllerType type,Class<M> clz){
        return getInstance().find(type, clz);
    }

    public static <M extends EditorService> void put(ControllerType type,M controller){
        getInstance().store(type, controller);
    }

    private  <M extends EditorService> M find(ControllerType type,Class<M> clz){
        ControllerEntry controllerEntry= this.controllers.get(type);
        if(controllerEntry != null) {
            // This can be null once the service has been garbage collected, even though the entry
            // is still in the map.
            EditorService object = controllerEntry.get();
            // A type mismatch yields null rather than a ClassCastException at the caller.
            if (object != null && clz.isAssignableFrom(object.getClass())) {
                return (M) object;
            }
        }
        return  null;
    }

    private  <M extends EditorService> void store(ControllerType type, M controller){
        // A null controller throws NullPointerException from Preconditions2 before the map is
        // touched.
        ControllerEntry controllerEntry =new ControllerEntry(type.getAlias(),controller);
        this.controllers.put(type,controllerEntry);
    }

    public static ControllerCache getInstance(){
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from each creating one.
        if(instance==null){
            synchronized (ControllerCache.class){
                if(instance==null){
                    instance=new ControllerCache();
                }
            }
        }
        return instance;
    }

    public void clear(){
        // Each reference is cleared before the maps are emptied, so any entry still held elsewhere
        // also stops yielding its referent.
        for (ControllerEntry controllerEntry:this.controllers.values()) {
            controllerEntry.clear();
        }

        for (WeakHolder holder:this.holders.values()) {
            holder.clear();
        }
        this.controllers.clear();
        this.holders.clear();
    }

}
