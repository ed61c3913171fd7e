package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 1: sets a property of clip 0's group-2 effect. Type 0 first applies templatePath as the
 * clip's source, type 1 edits the effect already there. propertyId -1 sets the effect's alpha
 * (value in percent).
 */
public class PropertyAction extends PlayerAction {
    public int type;
    public String templatePath;
    public int propertyId;
    public int value;

    public PropertyAction() {
        super(1);
    }
}
