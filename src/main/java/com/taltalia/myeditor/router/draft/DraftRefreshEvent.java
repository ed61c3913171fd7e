/*
 * Carries no fields, so a receiver can learn only from its type.
 */
package com.taltalia.myeditor.router.draft;

public class DraftRefreshEvent {
    public DraftRefreshEvent(){
        super();
    }
}
