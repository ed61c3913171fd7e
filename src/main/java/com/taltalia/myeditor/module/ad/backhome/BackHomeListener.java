/*
 * A callback interface with one method that receives a boolean open state.
 */
package com.taltalia.myeditor.module.ad.backhome;

public interface BackHomeListener {
    void onStateChanged(boolean isOpen);
}
