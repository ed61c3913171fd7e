/*
 * Builds the built-in template groups from templates already installed on the device. Each group
 * method takes one fixed id list from PackageIds and looks up each id with
 * TemplateUtils.getXytInfoByTtid. It wraps each hit as a Local TemplateChild and returns them
 * under one package key in a LinkedHashMap. Ids that are not installed are skipped, so a group can
 * come back with an empty list. Separately, the constructor fills theme, sticker and subtitle
 * lists from TemplateIds on an RxJava io thread, and getFilterTemplate supplies one fixed filter
 * template in None mode.
 */
package com.taltalia.myeditor.templatex.f;

import android.util.Log;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地模板。
 */

public class LocalTemplateProvider implements TemplateProvider {

    /**
     * These lists are filled only by loadLocalTemplates on a background thread, so they can still
     * be empty right after construction.
     */
    private List<XytInfo> subtitleInfos = new ArrayList<XytInfo>();
    private List<XytInfo> stickerInfos = new ArrayList<XytInfo>();
    private List<XytInfo> themeInfos = new ArrayList<XytInfo>();

    public LocalTemplateProvider() {
        // Loading is scheduled rather than run inline, so the constructor returns before the
        // template map is read.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                loadLocalTemplates();
            }
        });
    }

    private void loadLocalTemplates() {
        XytInfo item = null;
        // Takes one snapshot of all installed templates, keyed by ttid. A null map leaves all
        // three lists empty.
        HashMap<Long, XytInfo> mapTemplate = TemplateUtils.getAllTemplates();
        if (mapTemplate != null) {
            // The lists keep TemplateIds order, not map order. For example, if only the second
            // theme id is installed, themeInfos holds just that one entry.
            for (Long packageId : TemplateIds.themeIds) {
                item = mapTemplate.get(packageId);
                if (item != null) {
                    // Ids missing from the map are skipped without notice. The same loop repeats
                    // below for stickers and subtitles.
                    themeInfos.add(item);
                }
            }
        }


        if (mapTemplate != null) {
            for (Long packageId : TemplateIds.stickerIds) {
                item = mapTemplate.get(packageId);
                if (item != null) {
                    stickerInfos.add(item);
                }
            }
        }

        if (mapTemplate != null) {
            for (Long packageId : TemplateIds.subtitleIds) {
                item = mapTemplate.get(packageId);
                if (item != null) {
                    subtitleInfos.add(item);
                }
            }
        }
        Log.d("QETemplateMgr", "TemplateLocalImpl init end =" +
                ",staticSubtitle=" + subtitleInfos.size() +
                ",sticker=" + stickerInfos.size() +
                ",themeList=" + themeInfos.size());
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupOneTemplates() {
        // Each call builds a fresh package key and list. Nothing is cached, so the result reflects
        // what is installed at call time.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package1 = new QETemplatePackage();
        // Group one has its own group code. Groups two to seven all set the same group code as one
        // another.
        package1.groupCode = "20170518964246";
        package1.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupOneIds) {
            // Uses the per-id lookup rather than a full map snapshot. A null result means the
            // template is not installed, and it is left out.
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                // The one-argument constructor makes these children Local.
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package1, templateChildList);
        return hashMap;
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupTwoTemplates() {
        // Same steps as group one, using PackageIds.groupTwoIds.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package2 = new QETemplatePackage();
        package2.groupCode = "99999990000001";
        package2.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupTwoIds) {
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package2, templateChildList);
        return hashMap;
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupThreeTemplates() {
        // Same lookup as group one, over PackageIds.groupThreeIds.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package3 = new QETemplatePackage();
        package3.groupCode = "99999990000001";
        package3.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupThreeIds) {
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package3, templateChildList);
        return hashMap;
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupFourTemplates() {
        // Same lookup as group one, over PackageIds.groupFourIds.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package4 = new QETemplatePackage();
        package4.groupCode = "99999990000001";
        package4.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupFourIds) {
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package4, templateChildList);
        return hashMap;
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupFiveTemplates() {
        // Same lookup as group one, over PackageIds.groupFiveIds.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package5 = new QETemplatePackage();
        package5.groupCode = "99999990000001";
        package5.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupFiveIds) {
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package5, templateChildList);
        return hashMap;
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupSixTemplates() {
        // Same lookup as group one, over PackageIds.groupSixIds.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package6 = new QETemplatePackage();
        package6.groupCode = "99999990000001";
        package6.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupSixIds) {
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package6, templateChildList);
        return hashMap;
    }

    @Override
    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupSevenTemplates() {
        // Same lookup as group one, over PackageIds.groupSevenIds.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> hashMap = new LinkedHashMap<>();

        QETemplatePackage package7 = new QETemplatePackage();
        package7.groupCode = "99999990000001";
        package7.title = PackageIds.defaultTitle;
        List<TemplateChild> templateChildList = new ArrayList<>();


        XytInfo xytInfo;
        for (Long groupId : PackageIds.groupSevenIds) {
            xytInfo = TemplateUtils.getXytInfoByTtid(groupId);
            if (xytInfo != null) {
                templateChildList.add(new TemplateChild(xytInfo));
            }
        }
        hashMap.put(package7, templateChildList);
        return hashMap;
    }

    @Override
    public TemplateChild getFilterTemplate(TemplateType type) {
        switch (type) {
            case FILTER:
            case EFFECT_FILTER:
                return new TemplateChild(TemplateUtils.getXytInfoByTtid(288230376151711744L), TemplateMode.None);
            default:
                return null;
        }
    }
}
