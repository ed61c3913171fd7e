/*
 * Returns the installed templates of one TemplateType by scanning the full template map. It keeps
 * only entries whose fromType equals FromType.DEV's value and whose hex ttid string contains the
 * type's marker. Each call returns a new list in HashMap iteration order, which is not sorted.
 */
package com.taltalia.myeditor.templatex.f;

import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateTypeFilter implements TypedTemplateProvider {

    // 根据 ttid 十六进制串中的类型标识判断模板类型
    private boolean matchesType(TemplateType type, XytInfo template) {
        // A plain substring test, so the marker can match anywhere in the string. Types with no
        // case here, such as EFFECT_FILTER, never match.
        switch (type) {
            case THEME:
                return template.ttidHexStr.contains("0x01");
            case FILTER:
                return template.ttidHexStr.contains("0x04");
            case STICKER:
                return template.ttidHexStr.contains("0x05");
            case TRANSITION:
                return template.ttidHexStr.contains("0x03");
            case SUBTITLE:
                return template.ttidHexStr.contains("0x09");
            case FX:
                return template.ttidHexStr.contains("0x06");
            default:
                return false;
        }
    }

    @Override
    public List<XytInfo> getTemplatesByType(TemplateType type) {
        List<XytInfo> list = new ArrayList<>();
        HashMap<Long, XytInfo> allTemplates = TemplateUtils.getAllTemplates();
        // With no template map, the result is an empty list and never null.
        if (allTemplates == null) {
            return list;
        }

        for (XytInfo info : allTemplates.values()) {
            if (info.fromType == FromType.DEV.value()) {
                if (matchesType(type, info)) {
                    list.add(info);
                }
            }
        }

        return list;
    }
}
