package com.taltalia.myeditor.editor.startup;

/**
 * The demo project's pictures (DemoTemplateManager fills them in: the expected DCIM paths, then
 * the copied files); null until then. TemplateProjectUtils puts them into the demo draft's clips.
 */
public class DemoTemplateData {

    public static String[] demoImagePaths;

    protected DemoTemplateData() {
    }
}
