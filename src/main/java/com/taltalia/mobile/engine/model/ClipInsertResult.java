package com.taltalia.mobile.engine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What an insert of clips gave: the clips now in the storyboard, and an error text when some
 * could not be inserted (null when all went in).
 */
public class ClipInsertResult {
    private final List<ClipModelV2> clipModelList = new ArrayList<>();
    private String errorMsg;

    public List<ClipModelV2> getClipModelList() {
        return clipModelList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
