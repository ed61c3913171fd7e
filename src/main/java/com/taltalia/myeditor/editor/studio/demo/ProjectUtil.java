package com.taltalia.myeditor.editor.studio.demo;

import android.text.TextUtils;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

import java.util.List;

/**
 * The demo row of the user-center drafts list. Until the user makes the demo project (from the
 * bundled demo template, app/home8/template/TemplateProjectUtils), the list ends with a demo
 * entry that is no saved project (isDemoEntity); the project made from it is a real draft marked
 * isDemo, kept under the "_demo_template" folder (isDraftEntity). Once that project exists, or the
 * user deleted the demo, the entry is no longer added.
 */
public final class ProjectUtil {

    /** Row id of the demo entry; saved projects have ids >= 0, unsaved ones -1. */
    public static final long DEMO_ENTITY_ID = -100L;

    private static final String DEMO_PROJECT_DIR_SUFFIX = "_demo_template";

    private ProjectUtil() {
    }

    public static boolean isDemoEntity(ProjectEntity item) {
        return item != null && item._id == DEMO_ENTITY_ID;
    }

    /** The draft the demo template was turned into. */
    public static boolean isDraftEntity(ProjectEntity item) {
        if (item == null || isDemoEntity(item)) {
            return false;
        }
        return item.isDemo || (!TextUtils.isEmpty(item.prj_url) && item.prj_url.contains(DEMO_PROJECT_DIR_SUFFIX + "/"));
    }

    /**
     * Whether the list should end with the demo entry: the demo project was not made yet (nor is
     * one in the list) and the user has not deleted the demo.
     */
    public static boolean shouldAddDemo(List<ProjectEntity> list) {
        if (XYMMKVUtil.getBoolean("MMKV_KEY_DEMO_DRAFT_DELETE", false)
                || XYMMKVUtil.getBoolean("MMKV_KEY_DEMO_TEMPLATE_PROJECT_CREATED", false)) {
            return false;
        }
        if (list != null) {
            for (ProjectEntity item : list) {
                if (isDraftEntity(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static ProjectEntity createDemoEntity() {
        ProjectEntity demo = new ProjectEntity();
        demo._id = DEMO_ENTITY_ID;
        demo.prj_name = "Demo";
        demo.clipCount = 0;
        return demo;
    }
}
