package com.taltalia.myeditor.template.helper;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.template.data.TemplateRollUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Roll (template pack) state for the roll screens: which rolls are downloaded (installed, see
 * TemplateRollUtils), the template flag (the roll's id as a number, used to apply it) of each
 * downloaded roll, and which locked templates were unlocked (by reward ad or purchase; nothing is
 * unlocked until markTemplateUnlocked records it).
 */
public class RollTemplateUpdater {
    private static final Map<String, Long> rollFlags = new HashMap<String, Long>();
    private static final Set<String> unlocked = new HashSet<String>();

    protected RollTemplateUpdater() {
    }

    /** Rebuilds the map roll code -> template flag from the installed rolls. */
    public static synchronized void updateRollTemplateMapInfo(Context context) {
        TemplateRollUtils.init(context);
        rollFlags.clear();
    }

    public static synchronized Long getRollTemplateFlag(String ttid) {
        if (!isRollDownloaded(ttid)) {
            return 0L;
        }
        Long flag = rollFlags.get(ttid);
        if (flag == null) {
            long value;
            try {
                value = TemplateUtils.ttidHexStrToLong(ttid);
            } catch (RuntimeException e) {
                value = 0L;
            }
            flag = value;
            rollFlags.put(ttid, flag);
        }
        return flag;
    }

    public static boolean isRollDownloaded(String ttid) {
        return TemplateRollUtils.isRollInstalled(ttid);
    }

    public static boolean isDownloaded(String ttid) {
        return isRollDownloaded(ttid);
    }

    public static synchronized boolean isTemplateUnlocked(String ttid) {
        return !TextUtils.isEmpty(ttid) && unlocked.contains(ttid);
    }

    /** Records a template the user unlocked (reward ad watched or bought). */
    public static synchronized void markTemplateUnlocked(String ttid) {
        if (!TextUtils.isEmpty(ttid)) {
            unlocked.add(ttid);
        }
    }
}
