/*
 * Sets up the template center with the current country code, the bundled asset paths, the
 * application and a locale provider. It then requests template groups and passes each response to
 * LockIconHelper to refresh the lock icons. The one shared instance does both steps under its own
 * lock, so concurrent init calls run one after another.
 */
package com.taltalia.myeditor.editorx.template;

import android.util.Log;

import com.taltalia.mobile.component.utils.language.LanguageUtil;
import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.sdk.asset.AssetResources;
import com.taltalia.myeditor.templatex.LocaleProvider;
import com.taltalia.myeditor.templatex.TemplateCenter;
import com.taltalia.myeditor.templatex.datacenter.TemplateGroupListener;

/**
 * 模板组件相关初始化类
 */
public final class TemplateInitializer {
    /**
     * The private constructor keeps the instance field as the only object of this class.
     */
    private TemplateInitializer() {}

    public final static TemplateInitializer instance = new TemplateInitializer();

    public final void init() {
        synchronized (this) {
            Log.e("TestDataMigration : "," QETemplateInitUtils init ");
            // The country code is passed once here as a value; the provider below reads the
            // country code and the app language again each time one of its methods is called.
            TemplateCenter.init(AppStateModel.getInstance().getCountryCode(), AssetResources.assetPaths, VivaBaseApplication.getInstance(),
                    new LocaleProvider() {
                        @Override
                        public String getCountryCode() {
                            return AppStateModel.getInstance().getCountryCode();
                        }

                        @Override
                        public String getLanguage() {
                            return LanguageUtil.getAppLanguage();
                        }
                    });
            // Each response goes to its own refresh: a single group to refreshSpecificGroupLock
            // and the whole list to refreshGroupListLock.
            TemplateCenter.requestTemplate(new TemplateGroupListener() {
                @Override
                public void onSpecificTemplateGroup(SpecificTemplateGroupResponse data) {
                    LockIconHelper.refreshSpecificGroupLock(data);
                }

                @Override
                public void onTemplateGroupList(TemplateGroupListResponse data) {
                    LockIconHelper.refreshGroupListLock(data);
                }
            });
        }
    }    }
