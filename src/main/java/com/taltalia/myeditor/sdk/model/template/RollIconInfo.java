package com.taltalia.myeditor.sdk.model.template;

import java.util.ArrayList;

/**
 * Pictures of a roll: the big banner of its detail page and one entry per packed template.
 */
public class RollIconInfo {

    public String mBigIconUrl;

    public ArrayList<RollXytInfo> mXytList;

}
