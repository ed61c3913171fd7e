/*
 * Compares dot-separated version strings numerically, part by part.
 */
package com.galtafen.framework.support.template;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * 版本比较
 */
public final class VersionComparator {

    /**
     * @param currentVersion 当前版本号
     * @param targetVersion 目标版本号
     * @return  当前版本低于目标版本返回true, 否则返回false
     * 特殊说明，当目标版本号为空，则返回false
     */
    public static final boolean isOlderThan(
            String currentVersion,
            String targetVersion) throws Throwable {
        Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        Intrinsics.checkNotNullParameter(targetVersion, "targetVersion");
        // Splitting on a literal dot: for example, "1.10.2" gives ["1", "10", "2"], so parts
        // compare as numbers and "1.10" counts as newer than "1.9".
        List<String> currentParts = new Regex("\\.").split(currentVersion, 0);
        List<String> targetParts = new Regex("\\.").split(targetVersion, 0);
        int maxLength =Math.max(currentParts.size(),targetParts.size());
        for (int i = 0; i < maxLength; i++) {
            // When the current version runs out first, any remaining positive target part makes it
            // older: "1.2" against "1.2.1" returns true, while "1.2" against "1.2.0" does not.
            if (i > CollectionsKt.getLastIndex(currentParts)) {
                Integer rest = StringsKt.toIntOrNull(targetParts.get(i));
                if (rest != null && rest > 0) {
                    return true;
                }
                continue;
            }
            // When the target runs out first after an equal prefix, the current version is not
            // older; for example, "1.2.3" against "1.2" returns false.
            if (i > CollectionsKt.getLastIndex(targetParts)) {
                return false;
            }
            Integer currentValue = StringsKt.toIntOrNull(currentParts.get(i));
            // A part that is not a number counts as 0, so "1.a" compares like "1.0".
            int part1 = (currentValue != null) ? currentValue : 0;
            Integer targetValue = StringsKt.toIntOrNull(targetParts.get(i));
            int part2 = (targetValue != null) ? targetValue : 0;
            if (part1 != part2) {
                return (part2 - part1 > 0);
            }
        }
        return false;

    }
}
