/*
 * Builds lookup tables from enum constants to small case numbers for switch dispatch. Each array
 * is indexed by a constant's ordinal and sized by values().length, so every constant has a slot.
 * Listed constants get 1, 2, 3 and so on in the order written here, and any constant not listed
 * keeps 0.
 */
package com.weldelix.gallery.eeyeful;

import com.weldelix.gallery.eeyeful.model.FetchState;
import com.weldelix.gallery.eeyeful.model.MediaType;
import com.weldelix.gallery.eeyeful.model.PageState;
import com.weldelix.gallery.eeyeful.model.ViewMode;

public final class EnumSwitchMaps {
    public static final int[] ENUM_VALUES_VIEWMODE;
    public static final int[] ENUM_VALUES_PAGESTATE;
    public static final int[] ENUM_VALUES_FETCHSTATE;
    public static final int[] ENUM_VALUES_SCROLLEDGE;
    public static final int[] ENUM_VALUES_MEDIATYPE;

    static {
        int[] codeArr = new int[ViewMode.values().length];
        codeArr[ViewMode.Normal.ordinal()] = 1;
        codeArr[ViewMode.Search.ordinal()] = 2;
        ENUM_VALUES_VIEWMODE = codeArr;

        // For example, ENUM_VALUES_PAGESTATE[PageState.Loading.ordinal()] is 4 and Fail gives 2,
        // whatever order PageState declares them in. Code switching on the result must use these
        // numbers, not the ordinals.
        codeArr = new int[PageState.values().length];
        codeArr[PageState.Completed.ordinal()] = 1;
        codeArr[PageState.Fail.ordinal()] = 2;
        codeArr[PageState.End.ordinal()] = 3;
        codeArr[PageState.Loading.ordinal()] = 4;
        ENUM_VALUES_PAGESTATE = codeArr;

        codeArr = new int[FetchState.values().length];
        codeArr[FetchState.Error.ordinal()] = 1;
        codeArr[FetchState.Loading.ordinal()] = 2;
        codeArr[FetchState.None.ordinal()] = 3;
        codeArr[FetchState.Success.ordinal()] = 4;
        ENUM_VALUES_FETCHSTATE = codeArr;

        codeArr = new int[EeyefulViewModelDelegate.ScrollEdge.values().length];
        codeArr[EeyefulViewModelDelegate.ScrollEdge.Start.ordinal()] = 1;
        codeArr[EeyefulViewModelDelegate.ScrollEdge.End.ordinal()] = 2;
        ENUM_VALUES_SCROLLEDGE = codeArr;

        codeArr = new int[MediaType.values().length];
        codeArr[MediaType.Photo.ordinal()] = 1;
        codeArr[MediaType.Video.ordinal()] = 2;
        ENUM_VALUES_MEDIATYPE = codeArr;
    }
}
