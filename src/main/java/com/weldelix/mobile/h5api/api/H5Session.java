package com.weldelix.mobile.h5api.api;

import java.util.Stack;

/**
 * A stack of H5 pages opened one over the other, with an id the service finds it by. Listeners
 * hear when the session starts and ends and when pages come and go.
 */
public interface H5Session {

    String getId();

    void setId(String id);

    void addListener(SessionListener listener);

    void setListener(HandlerProvider listener);

    HandlerProvider getListener();

    /** Puts the page on top; false for null or a page already in the session. */
    boolean pushPage(H5ExitHandler page);

    /** Takes the page out; once the last page has gone the session is over. */
    boolean popPage(H5ExitHandler page);

    /** The top page, or null when the session holds none. */
    H5ExitHandler currentPage();

    Stack<H5ExitHandler> getPages();

    /** Closes every page; false when the session had already exited. */
    boolean exit();
}
