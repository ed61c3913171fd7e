/*
 * Finds, locates and rewrites hashtags in a video description using two regex styles. Matching and
 * highlighting use the loose pattern, a '#' followed by text up to a space, '@' or newline.
 * normalizeHashTags uses the strict pattern, which needs a closing '#'.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTagUtils {

    /**
     * @param needExtraSpace 是否需要在每个标签的末尾加一个空格。
     */
    public static List<String> getHashTags(String desc, boolean needExtraSpace) {
        // Null or empty input yields null, not an empty list. The loose pattern never matches a
        // space, so with needExtraSpace every match gets one appended.
        if (TextUtils.isEmpty(desc))
            return null;
        String regex = getHashTagRegex(false);
        if (needExtraSpace) {
            List<String> list = new ArrayList<>();
            for (String s : findAllMatches(desc, regex)) {
                if (!s.endsWith(" "))
                    list.add(s + " ");
            }
            return list;
        } else {
            return findAllMatches(desc, regex);
        }
    }

    /**
     * 找出匹配正则表达式的所有字符串，以 list 返回
     */
    private static List<String> findAllMatches(String content, String regex) {
        // Returns an empty list when nothing matches; for example "hi #cat #dog@x" gives "#cat"
        // and "#dog".
        if (content == null)
            return null;
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        boolean hasFound = m.find();
        List<String> result = new ArrayList<>();
        while (hasFound) {
            result.add(m.group());
            hasFound = m.find();
        }
        return result;
    }

    /**
     * The strict pattern needs a closing '#' with a non-space character between; the loose one
     * accepts inner '#', so "#a#b" is one match.
     */
    private static String getHashTagRegex(boolean isNewMode) {
        if (isNewMode)
            return "#[^#\\s\\n]*([^\\s#])+[^#\\s\\n]*#";
        else
            return "#[^ @\\n]+";
    }

    /**
     * 找出所有有效标签的位置范围，除了标签文本，不包含其它的字符
     *
     * @param tags 待分析的标签
     * @return int[2] 数组，第一个元素是正闭区间起点，第二个元素是终点。
     */
    public static ArrayList<int[]> findRanges(String content, String[] tags) {
        // Each tag claims the first occurrence not yet claimed, so repeated tags map to successive
        // occurrences, and tags not found are skipped. For "#a x #a" with tags "#a","#a" the
        // ranges are [0,1] and [5,6].
        ArrayList<int[]> result = new ArrayList<>();
        if (TextUtils.isEmpty(content) || tags == null)
            return result;
        List<Integer> indexes = new ArrayList<>();  // 一个下标只是用一次
        for (String tag : tags) {
            int[] array = new int[2];
            array[0] = indexOfUnused(content, tag, indexes);
            if (array[0] >= 0) {  // 搜索成功
                array[1] = array[0] + tag.length() - 1;
                result.add(array);
                indexes.add(array[0]);
            }
        }
        return result;
    }

    /**
     * 寻找未被使用过的子字符串下标，跳过被使用过的重复子字符串
     */
    private static int indexOfUnused(String content, String sub, List<Integer> unusedIndexes) {
        // The list holds start positions already taken; the search steps one character past each
        // and returns -1 once indexOf finds no more.
        int index = content.indexOf(sub);
        while (index >= 0) {
            if (!unusedIndexes.contains(index))
                return index;
            else
                index = content.indexOf(sub, index + 1);
        }
        return index;
    }

    /**
     * 规范标签，去掉标签中多余的“#”，只保留开头一个并在末尾加空格。如果没有标签，原样返回
     */
    public static String normalizeHashTags(String desc) {
        // Each strict match loses all its '#', gaining one in front and a trailing space: "#cat#
        // x" becomes "#cat  x". quoteReplacement keeps '$' and '\' literal.
        if (TextUtils.isEmpty(desc))
            return desc;
        Pattern p = Pattern.compile(getHashTagRegex(true));
        Matcher matcher = p.matcher(desc);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement("#" + matcher.group().replaceAll("#", "") + " "));
        }
        return matcher.appendTail(sb).toString();
    }

    /**
     * 确保视频描述符合统一的标签格式。
     */
    public static String ensureHashTagFormat(String desc) {
        // Null or empty becomes ""; text without '#' is wrapped as one tag, "trip" giving "#trip
        // "; text containing '#' is returned unchanged.
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        } else if (!desc.contains("#")) {
            desc = "#" + desc + " ";
        }
        return desc;
    }

}
