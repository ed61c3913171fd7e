/*
 * Checks the project-kind predicates of ProjectTypeUtils, and the draft flags that DataItemProject
 * and ProjectStringUtils keep in a draft's extra string. Every test builds its own values and
 * calls static helpers or a fresh object, so the tests share no state and need no order.
 */
package com.taltalia.myeditor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;

import org.junit.Test;

/** The draft rules the studio and export screens rest on: project kinds and the extra JSON of a draft. */
public class DraftModelRulesTest {

    @Test
    public void slideshowKindsAreFunnyAndStory() {
        assertTrue(ProjectTypeUtils.isSlideProject(ProjectTypeUtils.FUNNY_THEME.code));
        assertTrue(ProjectTypeUtils.isSlideProject(ProjectTypeUtils.STORY_THEME.code));
        assertFalse(ProjectTypeUtils.isSlideProject(ProjectTypeUtils.THEME.code));
        // Kind 0 is accepted as a theme project, alongside the slide checks above that use the
        // utility's own code constants.
        assertTrue(ProjectTypeUtils.isThemeProject(0));
        // Only funny-template videos cannot be re-edited from the export page.
        assertTrue(ProjectTypeUtils.isNonEditableTheme(1));
        assertFalse(ProjectTypeUtils.isNonEditableTheme(2));
        assertFalse(ProjectTypeUtils.isSupportedSubType(7));
    }

    @Test
    public void draftFlagsLiveInTheExtraJson() {
        DataItemProject project = new DataItemProject();
        // A fresh DataItemProject has _id -1 and both flags off, so the true reads after the
        // setters can only come from those setters.
        assertEquals(-1, project._id);
        assertFalse(project.isMVPrj());
        assertFalse(project.isCameraPipMode());
        project.setCameraPipMode(true);
        project.setMVPrj(true);
        assertTrue(project.isCameraPipMode());
        assertTrue(project.isMVPrj());
        // The helper's result is assigned back to strExtra, and the MV flag is read again
        // afterwards, so this line checks that writing the cover time leaves earlier flags in the
        // same string.
        project.strExtra = ProjectStringUtils.withCoverTime(project.strExtra, 1500);
        // Adding a value keeps the ones already there.
        assertTrue(project.isMVPrj());
        assertEquals(1500, ProjectStringUtils.getCoverTime(project.strExtra));
        assertEquals("", project.getPrjTodoContent());
    }

    @Test
    public void sourceInfoAlwaysHasTwoParts() {
        // A comma-separated string splits in order into two string parts, "gallery" then "401".
        String[] parts = ProjectStringUtils.splitSourceInfo("gallery,401");
        assertEquals("gallery", parts[0]);
        assertEquals("401", parts[1]);
        // Null input still gives a two-element array whose second part is empty, so callers may
        // read parts[1] without checking the length.
        parts = ProjectStringUtils.splitSourceInfo(null);
        assertEquals(2, parts.length);
        assertEquals("", parts[1]);
    }
}
