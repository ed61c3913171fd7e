/*
 * Serializable entry settings for the editor: modes, tab type, autoplay, string parameters,
 * source, draft flag and project URL.
 */
package com.taltalia.myeditor.router.editor;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 编辑模块的入口信息
 */

public class EditorIntentInfo implements Serializable {


    //基础模式
    public int baseMode = 0;

    //界面type
    public int tabType = 1;

    //次级模式
    public int secondaryMode = -1;

    //入口业务信息
    public boolean autoPlay = false;   // 自动播放
    /**
     * A String-to-String HashMap is Serializable, so the whole object can travel as a
     * Serializable.
     */
    public HashMap<String,String> paramMap = new HashMap<>();

    // 事件来源
    public String from = "";

    public boolean isDraftProject = false;

    public String prj_url = null;
}
