/*
 * Event carrying a single show flag, set in the constructor and public.
 */
package com.taltalia.myeditor.router.community.event;

public class ScrollTopEvent {
    public boolean isShow;

    public ScrollTopEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
