package com.taltalia.myeditor.editor.effects.bubble.sticker;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.template.data.TemplateRollUtils;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

/**
 * The older editor's sticker panel: the sticker template list (StickerPanel) over the stickers of
 * the storyboard (StickerEffectController, effect group 8). A locked sticker is offered through
 * the reward dialog; its StickerPurchaseCallback hands the answer to handleUnlockResult, which buys
 * the sticker's roll through the store and, once it is paid, downloads the roll and selects the
 * sticker.
 */
public class StickerOperationView extends BaseOperationView<StickerEffectController> {

    private StickerPanel stickerPanel;

    public StickerOperationView(Activity activity) {
        super(activity, StickerEffectController.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_effect_sticker_operation_layout;
    }

    @Override
    public void initOps() {
        super.initOps();
        stickerPanel = new StickerPanel(this, new TemplateConditionModel());
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (stickerPanel != null) {
            stickerPanel.release();
        }
    }

    /**
     * The user agreed in the reward dialog (needAd: the dialog offered a reward ad) to unlock the
     * sticker at path of rollInfo: the roll is bought through the store (the purchase check
     * decides); once paid it is downloaded when it is not on the device yet (the sticker waits as
     * the pending one) and the sticker is selected.
     */
    void handleUnlockResult(final String path, final RollInfo rollInfo, boolean needAd) {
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
                    if (stickerPanel != null) {
                        stickerPanel.setPendingTemplateId(path);
                    }
                    TemplateDownloadManager.getInstance(activity).downloadTemplate(rollInfo.ttid, rollInfo.strVer,
                            rollInfo.rollModel.rollDownUrl);
                } else if (stickerPanel != null) {
                    stickerPanel.selectTemplate(true, rollInfo.ttid);
                }
            }
        });
    }
}
