package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.model.VipFeature;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.template.data.TemplateRollUtils;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

/**
 * The older editor's subtitle panel: the style panel (SubtitleStylePanel: bubble and animated-text
 * templates, fonts, colours, alignment) over the subtitles of the storyboard (SubtitleEditor).
 * A locked template is offered through the reward dialog; its SubtitlePurchaseCallback hands the
 * answer to handleTemplateUnlock, which buys the template through the store and, once it is paid,
 * downloads its roll and selects it. The VIP tip (SubtitleOpsController) reads the panel through
 * the three state suppliers: provideBubbleState (the style panel), provideEditorState (the
 * subtitles have key frames) and provideEffectState (key frames were unlocked while the panel was
 * open, i.e. the user came back from the VIP page).
 */
public class SubtitleOperationView extends BaseOperationView<SubtitleEditor> {

    private SubtitleStylePanel stylePanel;
    private final boolean keyFrameUnlockedAtOpen;
    private boolean keyFrameVipBack;

    public SubtitleOperationView(Activity activity) {
        super(activity, SubtitleEditor.class);
        keyFrameUnlockedAtOpen = isKeyFrameUnlocked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_effect_subtitle_operation_layout;
    }

    @Override
    public void initOps() {
        super.initOps();
        stylePanel = new SubtitleStylePanel(this, new TemplateConditionModel());
        stylePanel.setRootView(this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        keyFrameVipBack = !keyFrameUnlockedAtOpen && isKeyFrameUnlocked();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (stylePanel != null) {
            stylePanel.clearDisposables();
            stylePanel.release();
        }
    }

    private boolean isKeyFrameUnlocked() {
        return IapManager3.getInstance().isFunctionUnlocked(VipFeature.KEY_FRAME.getId());
    }

    /** The style panel (null before the views are set up). */
    Object provideBubbleState() {
        return stylePanel;
    }

    /** Whether any subtitle of the storyboard has key frames. */
    Object provideEditorState() {
        if (editor != null) {
            for (EffectDataModel effect : editor.getEffectList()) {
                if (effect != null && effect.getKeyFrameRanges() != null && !effect.getKeyFrameRanges().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the key-frame privilege was unlocked since the panel opened. */
    Object provideEffectState() {
        return keyFrameVipBack;
    }

    /**
     * The user agreed in the reward dialog (needAd: the dialog offered a reward ad) to unlock the
     * text template at path text of rollInfo: the template is bought through the store (the purchase
     * check decides); once paid its roll is downloaded when it is not on the device yet, and the
     * template becomes the panel's current one.
     */
    void handleTemplateUnlock(final String text, final RollInfo rollInfo, boolean needAd) {
        final Activity activity = getActivity();
        if (activity == null || rollInfo == null || TextUtils.isEmpty(rollInfo.ttid)) {
            return;
        }
        if (needAd) {
            AdActionTracker.track(19);
        }
        IapManager3.getInstance().purchaseByIds(activity, rollInfo.ttid, "template_unlock", new PayCallback() {
            @Override
            public void onPayResult(PayResult result, String receipt) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                if (!TemplateRollUtils.isRollInstalled(rollInfo.ttid) && rollInfo.rollModel != null
                        && !TextUtils.isEmpty(rollInfo.rollModel.rollDownUrl)) {
                    TemplateDownloadManager.getInstance(activity).downloadTemplate(rollInfo.ttid, rollInfo.strVer,
                            rollInfo.rollModel.rollDownUrl);
                }
                if (stylePanel != null) {
                    stylePanel.setFontKey(text);
                    stylePanel.resolveCurrentIndex();
                    stylePanel.refreshState();
                }
            }
        });
    }
}
