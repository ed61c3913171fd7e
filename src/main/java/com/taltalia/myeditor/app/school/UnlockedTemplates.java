/*
 * In-memory set of unlocked template codes shared across the process. Nothing here saves it, so
 * unlocks last only while the process runs.
 */
package com.taltalia.myeditor.app.school;

import java.util.HashSet;
import java.util.Set;

class UnlockedTemplates {
    private static Set<String> unlockedTemplates = new HashSet<>();

    static void unlockTemplate(String ttid) {
        unlockedTemplates.add(ttid);
    }

    static boolean isTemplateUnlock(String ttid) {
        return unlockedTemplates.contains(ttid);
    }
}
