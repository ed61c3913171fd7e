package com.taltalia.myeditor.router.editor;

import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the editor is opened for, carried in the pass-through url (PassThoughUrlGenerator): the
 * board to open first, the todo that led there, the template or kit in use and the project.
 */
public class EditorIntentInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public int baseMode = 0;
    public BoardType firstTab;
    public int todoCode;
    public String activityId;
    public String from = "";
    public String title;

    public String templateId;
    public String groupCode;
    public long ttidLong;

    public boolean kitMode;
    public String kitTtid;
    public String kitTitle;
    public boolean demoTemplate;
    /** The folder of the demo template's working copy (TemplateProjectUtils). */
    public String demoTemplateTargetDir;
    public String zip_url;

    public String prj_url;
    public boolean isDraftProject;
    public boolean autoPlay;

    /** Free key/value parameters for the first board. */
    public HashMap<String, String> paramMap = new HashMap<>();

    public EditorIntentInfo2() {
    }
}
