package com.taltalia.myeditor.common.ui.modechooser;

/**
 * One entry of a feature chooser (home tiles, template center icons): what it shows (name or name
 * resource, image url or backup image resource, colours) and the todo it runs when tapped.
 */
public class ModeItemInfo {

    public long rawId;
    public int modeType;

    public String itemName;
    public int itemNameBackupRes = -1;
    public String itemImgUrl;
    /**
     * -1 when the image comes from itemImgUrl only.
     */
    public Object itemImgBackupRes = -1;
    public String darkModeUrl;

    public String textColor;
    public String bgStartColor;
    public String bgEndColor;

    public int todoCode;
    public String todoParameter;
}
