/*
 * Receives an edit operation through onModify.
 */
package com.taltalia.mobile.engine.modify;

public interface ModifyListener {
    void onModify(ModifyOperation operation);
}
