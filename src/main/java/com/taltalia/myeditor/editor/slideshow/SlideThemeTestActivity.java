/*
 * A test screen that lists loaded templates by ID under two tabs and launches an editor or picker
 * when a row is tapped. onCreate loads templates through EffectMgr and binds the tab clicks. Each
 * tab click marks its tab selected and fills the ThemeAdapter from lists that loadThemes builds
 * once and caches. The funny tab shows funny sub-type templates plus any whose ID passes
 * isFunnyTemplate. The story tab shows story templates followed by the funny list. A tapped row is
 * routed by template kind and the selected tab. The activity finishes after the gallery picker
 * launch, or when no edit route ran.
 */
package com.taltalia.myeditor.editor.slideshow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.slide.FunnySlideRouter;
import com.taltalia.myeditor.router.slide.SlideshowRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QStyle;

public class SlideThemeTestActivity extends EventActivity {
    RecyclerView recyclerView;
    ThemeAdapter themeAdapter;
    LinearLayout funnyTab;
    LinearLayout storyTab;

    /**
     * Per-tab caches; an empty list counts as not loaded, so an empty result is rebuilt on every
     * tab click.
     */
    List<ThemeItem> funnyThemes = new ArrayList<>();
    List<ThemeItem> storyThemes = new ArrayList<>();

    private EffectMgr templateLoader;

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.theme_id);
        }
    }

    class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
        List<ThemeItem> themes = new ArrayList<>();

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public ThemeViewHolder createHolder(ViewGroup contextView, int position) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            // Inflated without attaching, because the RecyclerView attaches item views itself.
            return new ThemeViewHolder(inflater.inflate(R.layout.funnt_theme_test_item_layout, contextView, false));
        }

        public void bindHolder(ThemeViewHolder holder, final int position) {
            final ThemeItem item = themes.get(position);
            // Each row shows only the string form of its template ID.
            holder.textView.setText(TemplateIdUtil.idToString(item.templateId));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Defaults to finishing; only the two edit routes clear it and keep this
                    // screen on the back stack.
                    boolean finishAfterJump = true;
                    // The ID check comes before the tab check, so a funny-ID template always goes
                    // to the gallery picker, even when tapped in the story tab.
                    if (isFunnyTemplate(item.templateId)) {
                        TODOParamModel todoData = new TODOParamModel();
                        todoData.mTODOCode = 423;
                        String url = VersionInfo.getInstance().isInternalBuild() ?
                                ",\"url\":\"http://cdn.example/vcm/20190704/21170404/0x0100000000400004.zip\"" :
                                ",\"url\":\""+ServerUrls.getZipPackageUrl()+"\"";
                        // The JSON is built by string concatenation: the template ID string goes
                        // in without quotes, followed by the url fragment chosen above by build
                        // type.
                        todoData.mJsonParam = "{\"id\":" +
                                TemplateIdUtil.idToString(item.templateId) +
                                url
                                + ",\"hashtag\":\"长得丑活得久卡点\",\"name\":\"卡点啊啊啊啊啊啊\",\"videoLimit\":2000,\"list\":" +
                                "[{\"title\":\"卡点啊啊啊啊啊啊\",\"desc\":\"“请添加7段素材效果最佳”\",\"count\":12}]," +
                                "\"extend\":{\"materialMin\":3,\"materialMax\":12},\"tcid\":\"1\",\"subTcid\":\"8\",\"pageFrom\":49}";
                        GalleryRouter.getInstance().launchSlideSpecificPicker(SlideThemeTestActivity.this, todoData, 2, 12, 1000);
                    } else {
                        // Non-funny templates open the editor of whichever tab is selected; if
                        // neither is selected, nothing is launched and the activity still
                        // finishes.
                        if (funnyTab.isSelected()) {
                            finishAfterJump = false;
                            FunnySlideRouter.launchFunnyEdit(SlideThemeTestActivity.this, item.templateId, null, true);
                        } else if (storyTab.isSelected()) {
                            finishAfterJump = false;
                            SlideshowRouter.launchSlideEditForTest(SlideThemeTestActivity.this, item.templateId, true);
                        }
                    }
                    if (finishAfterJump) {
                        finish();
                    }
                }
            });
        }

        /**
         * Replaces the list reference and redraws every row. showFunnyThemes passes the cached
         * list itself, while showStoryThemes passes a new merged list.
         */
        public void setThemes(List<ThemeItem> items) {
            this.themes = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }
    }

    class ThemeItem {
        long templateId;
        int subType;

        public ThemeItem(int subType, long templateId) {
            this.subType = subType;
            this.templateId = templateId;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_act_funny_theme_test);
        templateLoader = new EffectMgr(1);
        // Templates are loaded once here; loadThemes later reads them from this loader by index.
        templateLoader.reload(getApplicationContext(), -1L, 0L, true);
        recyclerView = findViewById(R.id.rcview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        themeAdapter = new ThemeAdapter();
        recyclerView.setAdapter(themeAdapter);
        funnyTab = findViewById(R.id.funny_layout);
        storyTab = findViewById(R.id.story_layout);
        // The adapter starts empty, so the list shows nothing until a tab click fills it. Each
        // callback casts its click target to View and selects its own tab while deselecting the
        // other.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClickTarget(Object targetView) {
                onClick((View) targetView);
            }

            public void onClick(View v) {
                funnyTab.setSelected(true);
                storyTab.setSelected(false);
                showFunnyThemes();
            }
        }, new View[]{funnyTab});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClickTarget(Object targetView) {
                onClick((View) targetView);
            }

            public void onClick(View v) {
                storyTab.setSelected(true);
                funnyTab.setSelected(false);
                showStoryThemes();
            }
        }, new View[]{storyTab});
    }


    /**
     * Scans every loaded model in index order. A model that needs no download and whose sub type
     * equals projectType.code is added and skips the next check, so no model is added twice to one
     * list. For example, a funny-ID template that still needs download appears in the funny list
     * but never in the story list.
     */
    private List<ThemeItem> loadThemes(ProjectTypeUtils projectType) {
        List<ThemeItem> themes = new ArrayList<>();
        int count = templateLoader.getCount();
        for (int i = 0; i < count; i++) {
            EffectInfoModel model = templateLoader.getModel(i);
            if (model != null && !model.isbNeedDownload()) {
                int subType = QStyle.QTemplateIDUtils.getTemplateSubType(model.mTemplateId);
                if (subType == projectType.code) {
                    themes.add(new ThemeItem(subType, model.mTemplateId));
                    continue;
                }
            }
            // This check covers templates not added above. Every funny template is listed in the
            // funny list whatever its download state or sub type.
            if (model != null && projectType == ProjectTypeUtils.FUNNY_THEME) {
                if (isFunnyTemplate(model.mTemplateId)) {
                    themes.add(new ThemeItem(QStyle.QTemplateIDUtils.getTemplateSubType(model.mTemplateId), model.mTemplateId));
                }
            }
        }
        return themes;
    }

    // A template counts as funny when its ID string has '4' six characters from the end
    private boolean isFunnyTemplate(long templateId) {
        // Example: an ID string "ABC4DEFGH" has length 9, so substring(3, 4) is "4" and the check
        // returns true. Null, empty or shorter-than-six strings return false.
        String uniqueMask = TemplateIdUtil.idToString(templateId);
        if (TextUtils.isEmpty(uniqueMask) || uniqueMask.length() < 6) {
            return false;
        }
        return "4"
                .equalsIgnoreCase(uniqueMask.substring(uniqueMask.length() - 6, uniqueMask.length() - 5));
    }

    public void showFunnyThemes() {
        // Built only on first use, or again while it is still empty.
        if (this.funnyThemes.size() == 0) {
            this.funnyThemes = loadThemes(ProjectTypeUtils.FUNNY_THEME);
        }
        this.themeAdapter.setThemes(this.funnyThemes);
    }

    public void showStoryThemes() {
        if (this.storyThemes.size() == 0) {
            this.storyThemes = loadThemes(ProjectTypeUtils.STORY_THEME);
        }

        // The story tab also shows the funny list, so that list is loaded here if no funny tab
        // click has loaded it yet.
        if (this.funnyThemes.size() == 0) {
            this.funnyThemes = loadThemes(ProjectTypeUtils.FUNNY_THEME);
        }
        // A fresh list keeps the cached lists unchanged. A template can appear twice if it is a
        // downloaded story template whose ID also passes isFunnyTemplate.
        List<ThemeItem> themeItems = new ArrayList<>();
        themeItems.addAll(this.storyThemes);
        themeItems.addAll(this.funnyThemes);
        this.themeAdapter.setThemes(themeItems);
    }
}
