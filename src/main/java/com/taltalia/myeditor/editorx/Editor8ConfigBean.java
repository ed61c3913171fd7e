package com.taltalia.myeditor.editorx;

/**
 * Holds public int and String settings whose field initializers act as defaults; inTrial and the
 * three String fields have none, so they start at 0 or null.
 */
public class Editor8ConfigBean {

    public int Preview_Resolution_refine = 0;

    public int VE_Add_Clip_Enterance = 0;

    public int Effects_Material_Add_Logic = 0;

    public int undo_redo = 1;

    public int Preview_Exit_Save_or_not = 0;

    public int Slide_Show_Edit_Mode = 1;

    public int keyframe = 0;

    public int theme_mode = 0;

    public int new_publish_share = 1;

    public int Clip_end_open = 0;

    public int inTrial;

    public String ShareInsSNStips;

    public String ShareDySNStips;

    public int save_draft_fade = 0;

    public String defaultTab;
}
