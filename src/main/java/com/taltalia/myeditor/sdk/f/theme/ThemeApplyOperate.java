/*
 * Applies a theme template, chosen by id, to the whole storyboard and then repairs what the switch
 * disturbs. apply runs in a fixed order: a ThemeEffectTransformer takes a snapshot of clips and
 * effects, and ThemeApplier applies the theme. The cover clip is updated if the theme touched the
 * cover, and the clips are restored. Each clip is then flagged, cross and transformed effects are
 * reapplied, the first and last clips are tagged, several effect groups are refreshed, and
 * leftover non-theme music is cleared. The transformer's effect changes are finally added to the
 * inherited updated and deleted lists.
 */
package com.taltalia.myeditor.sdk.f.theme;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipChangeEvent;
import com.taltalia.mobile.engine.project.theme.QEThemeResult;
import com.taltalia.mobile.engine.project.theme.TemplateStringPreparer;
import com.taltalia.mobile.engine.project.theme.ThemeApplier;
import com.taltalia.mobile.engine.project.theme.ThemeClipUtils;
import com.taltalia.mobile.engine.util.AppLog;
import com.taltalia.myeditor.sdk.clipedit.ThemeCrossOperate;
import com.taltalia.myeditor.sdk.operate.clipeffect.ThemeEffectTransformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.LogUtils;

public class ThemeApplyOperate extends ClipChangeEvent {
    private long themeId;
    /**
     * Read only in apply, where it goes to setDefaultTexts; it stays null unless setThemePath is
     * called first.
     */
    String themePath;
    private QEThemeResult themeResult;
    private ThemeApplier themeApplier;
    private boolean coverApplied = false;
    private int clipIndex;
    private TemplateStringPreparer.LocationProvider themeListener;
    /**
     * Holds a clone of the caller's cover clip. If cloning throws, it stays null and the cover
     * update in apply is skipped.
     */
    private ClipModelV2 coverClip;

    public ThemeApplyOperate(long themeId,int clipIndex, ClipModelV2 coverClip, TemplateStringPreparer.LocationProvider listener) {
        this.themeId = themeId;
        this.clipIndex = clipIndex;
        this.themeListener = listener;
        if(coverClip != null){
            try {
                this.coverClip = coverClip.clone();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns true at the first non-null model that was applied by a theme and has audio info with
     * a non-empty title other than "music". For example, the title "Summer" counts, while "music"
     * or "" does not. A null or empty list gives false.
     */
    private boolean hasThemeMusic(List<EffectDataModel> models){
        if(models!=null&&models.size()!=0){
            Iterator<EffectDataModel> it = models.iterator();
            while (it.hasNext()){
                EffectDataModel model = it.next();
                //判断是否为主题添加的音频
                if(model!=null&&model.isApplyByTheme&&model.mAudioInfo!=null&& !TextUtils.isEmpty(model.mAudioInfo.musicTitle)
                        &&!model.mAudioInfo.musicTitle.equals("music")){

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false only for a null context; every other path returns true, so this method drives
     * cleanup rather than the result.
     */
    private boolean checkThemeMusic(ModifyContext context){
        if(context==null) return false;
        //判断引擎是否有音频
        boolean engineHasThemeMusic = BubbleStateFactory.hasEffect(context.getStoryboard(), 1);
        LogUtils.d("ThemeApplyOperate : ", " engineHasThemeMusic = "+ engineHasThemeMusic);
        if(engineHasThemeMusic== false){
            //引擎都没有音频，切换的时候不处理
            return true;
        }
        // Reached only when the engine has group 1 effects.
        List<EffectDataModel> models = context.getEffectModel().getEffectList(1);
        boolean cacheHasThemeMusic = hasThemeMusic(models);
        LogUtils.d("ThemeApplyOperate : ", " cacheHasThemeMusic = "+ cacheHasThemeMusic);
        if(cacheHasThemeMusic==true){
            //如果音频是主题音频，不处理
            return true;
        }
        // At this point the engine has group 1 effects and the cached list has no theme music, so
        // effects of groups 11 and 4 are removed from the storyboard.
        if(engineHasThemeMusic==true&&cacheHasThemeMusic==false){
            //引擎有音频，缓存没有音频
            //清空音频
            BubbleStateFactory.removeEffects(context.getStoryboard(), 11);
            BubbleStateFactory.removeEffects(context.getStoryboard(), 4);
        }
        return true;
    }

    public void setThemePath(String path) {
        this.themePath = path;
    }

    @Override
    public boolean apply(ModifyContext context) {
        QStoryboard engineStoryboard = context.getStoryboard();
        ThemeEffectTransformer transformer = new ThemeEffectTransformer();
        // The snapshot and the restore both run only when the clip model has a list, and both use
        // its size, so the two calls see the same count.
        if(context.getClipModel().getClipList()!=null){
            transformer.prepareClips(ThemeClipUtils.getMainClip(engineStoryboard),ThemeClipUtils.getCoverClip(engineStoryboard),
                    context.getClipModel().getClipList().size());
        }
        // The transformer is prepared before the theme is applied and transEffect runs after it,
        // so it sees the storyboard on both sides of the change.
        transformer.prepare(context);

        themeApplier = new ThemeApplier(StoryboardUtils.getEngine(context.getStoryboard()), themeListener);
        themeApplier.setDefaultTexts(null,themePath);
        // prepareTheme and applyTheme use the same id. themeResult decides both the cover step and
        // the final result.
        StoryboardUtils.prepareTheme(engineStoryboard, themeId);
        themeResult = themeApplier.applyTheme(engineStoryboard, themeId);
        AppLog.i("ThemeApplyOperate",">>>>>>> applyTheme = "+ themeId);
            // The cover is updated only when all of these hold: the result is a success, its
            // impact set includes COVER, the storyboard has a cover clip, and a cloned cover clip
            // exists. updateCoverClip then gets the clone's unique id, and a return of 0 counts as
            // applied.
            if (themeResult.success() && themeResult.mThemeImpactSet.contains(QEThemeResult.ImpactType.COVER)){
                ClipModelV2 coverClip = ThemeClipUtils.getCoverClip(engineStoryboard);
                if (coverClip != null){
                    if (this.coverClip != null){
                        coverApplied = ClipUtils.updateCoverClip(engineStoryboard, clipIndex, this.coverClip.getUniqueId()) == 0;
                    }
                }
            }
        if(context.getClipModel().getClipList()!=null){
            transformer.restoreClips(ThemeClipUtils.getMainClip(engineStoryboard),ThemeClipUtils.getCoverClip(engineStoryboard),
                    context.getClipModel().getClipList().size());

        }
        boolean isSuccess = themeResult.success();
        //对全部clip重新设置属性
        List<?> clips = ClipUtils.getClipList(engineStoryboard);
        if(clips != null) {
            for(int i = 0; i < clips.size(); i++) {
                // Property 12321 is set to true on every index from 0 up to the size of the list
                // from ClipUtils, using clips read through context.getStoryboard().
                context.getStoryboard().getClip(i).setProperty(12321, Boolean.TRUE);
            }
        }
        // Cross effects are handled after the clip properties are set and before the transformer
        // transforms effects.
        ThemeCrossOperate themeCrossOperate = new ThemeCrossOperate();
        themeCrossOperate.doOperate(context);
        //处理主题下特效的变化
        boolean transSuccess = transformer.transEffect(context);
        Log.d("ThemeApplyOperate","transEffectSuccess="+transSuccess);

        QClip startClip = AudioClipUtils.getFirstClip(engineStoryboard);
        // A tag is written only if property 12348 is unset, so an already tagged clip keeps its
        // value. If one clip is both first and last, it gets THEME_START, and the end check then
        // finds the property already set.
        if (startClip != null&&startClip.getProperty(12348) == null){
            startClip.setProperty(12348,"THEME_START");
        }
        QClip endClip = AudioClipUtils.getLastClip(engineStoryboard);
        if (endClip != null&&endClip.getProperty(12348) == null){
            endClip.setProperty(12348,"THEME_END");
        }

        // Effect groups 1, 5, -8, -6 and -5 are refreshed after all storyboard changes are done.
        BubbleStateFactory.refreshEffects(engineStoryboard, 1);
        BubbleStateFactory.refreshEffects(engineStoryboard, 5);
        BubbleStateFactory.refreshEffects(engineStoryboard, -8);
        BubbleStateFactory.refreshEffects(engineStoryboard, -6);
        BubbleStateFactory.refreshEffects(engineStoryboard, -5);

        // checkThemeMusic returns true for a non-null context, so the returned value then equals
        // the theme result.
        boolean success = checkThemeMusic(context);
        // The transformer's updated and deleted effects are appended to the inherited lists on
        // each apply.
        updatedEffects.addAll(transformer.getUpdatedEffects());
        deletedEffects.addAll(transformer.getDeletedEffects());
        return  success & isSuccess;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    protected boolean applyReverse(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        AppLog.i("ThemeApplyOperate",">>>>>>> applyTheme getPlayRefreshEvent = ");
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REOPEN;
        // Reopens playback seeked to time 0 after the theme change.
        event.seekTime = 0;
        return event;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> list = new ArrayList<>();
        // A clip reload event with no clip list comes first, followed by a general effect reload.
        ModifyEvent reload = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD,null);
        ModifyEvent effectReload = new EffectReloadEvent();
        list.add(reload);
        list.add(effectReload);
        return list;
    }
}
