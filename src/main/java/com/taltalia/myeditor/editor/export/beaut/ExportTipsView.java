/*
 * Shows export tips, with a loading indicator that gives way to a tip image and text, plus an
 * optional "more" button that opens a course page. Every constructor inflates the layout. The more
 * button is shown only when AppStateModel reports the China region, and its click opens an H5
 * dialog through IAppService whose show and dismiss are posted on the default EventBus.
 * startTipsAnimation runs the fade-out of the loading views and the fade-in of the tip views on
 * one timeline.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.export.ExportCourseHelper;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.xyui.RoundedTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 导出提示信息视图
 */
public class ExportTipsView extends ConstraintLayout {

    /**
     * Has no click handler; it only takes part in the fade-out in startTipsAnimation.
     */
    private DynamicLoadingImageView loadingTipsImage;
    private ImageView loadingImage;//转圈
    private DynamicLoadingImageView tipsImage;//小贴士图片
    private AppCompatTextView tipsText;//提示文案
    private RoundedTextView moreButton;//了解更多按钮
    /**
     * Unlike moreButton, its visibility is not set by region, and startTipsAnimation always fades
     * it out.
     */
    private RoundedTextView moreLoadingButton;//了解更多按钮

    public ExportTipsView(Context context) {
        super(context);
        initView();
    }

    public ExportTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExportTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_view_beaut_export_tips, this, true);
        tipsImage = findViewById(R.id.imgTips);
        tipsText = findViewById(R.id.tvTips);
        loadingTipsImage = findViewById(R.id.imgTipsLoading);
        loadingImage = findViewById(R.id.imgLoading);
        moreButton = findViewById(R.id.btnMore);
        moreLoadingButton = findViewById(R.id.btnMoreLoading);

        // The region check decides both this visibility and whether startTipsAnimation fades the
        // button in; the click listener is attached either way.
        boolean useMoreButton = AppStateModel.getInstance().isInChina();
        moreButton.setVisibility(useMoreButton ? View.VISIBLE : View.GONE);
        moreButton.setOnClickListener(new TipsClickListener(this));
    }

    final void onMoreClick(View v) {
        openCourseH5();
    }

    private void openCourseH5() {
        // The click is logged before any check, so it is counted even when no dialog opens.
        UserBehaviorUtilsV5.onEventExportCourseClick();
        // A non-Activity context or a finishing Activity stops here, before the URL lookup or the
        // service call.
        if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
            return;
        }
        String courseH5Url = ExportCourseHelper.getCourseUrl(AppStateModel.getInstance().isInChina());
        IAppService service = ARouter.getInstance().navigation(IAppService.class);
        if (service == null) {
            return;
        }
        // Both dialog listeners are shared singletons rather than objects made for each dialog.
        Dialog dialog = service.startH5Dialog((Activity) getContext(), courseH5Url);
        dialog.setOnDismissListener(ExportTipsDismissListener.INSTANCE);
        dialog.setOnShowListener(ExportTipsShowListener.INSTANCE);
        dialog.show();
    }

    /**
     * Dismissal posts ExportStartedEvent and showing posts ExportFinishedEvent; the dialog
     * argument is not used.
     */
    static void onCourseDialogDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new ExportStartedEvent());
    }

    static void onCourseDialogShow(DialogInterface dialog) {
        EventBus.getDefault().post(new ExportFinishedEvent());
    }

    /**
     * Timings count from the call, and fillAfter keeps every end state. The loading tip image
     * fades out from 600 to 900 ms. The spinner rotates once about its center from 200 to 1000 ms
     * and fades out from 600 to 900 ms. The tip image and text fade in from 1000 to 1300 ms. The
     * loading button fades out from 600 to 900 ms, and a visible more button fades in from 1000 to
     * 1300 ms.
     */
    public void startTipsAnimation() {
        int duration = 300;
        int delay = 600;
        float from = 1f;
        float to = 0f;
        AlphaAnimation loadingTipsAnimation = new AlphaAnimation(from, to);
        loadingTipsAnimation.setDuration(duration);
        loadingTipsAnimation.setStartOffset(delay);
        loadingTipsAnimation.setFillAfter(true);
        loadingTipsImage.startAnimation(loadingTipsAnimation);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        duration = 800;
        delay = 200;
        rotateAnimation.setDuration(duration);
        rotateAnimation.setStartOffset(delay);
        rotateAnimation.setFillAfter(true);
        // false lets each child keep its own interpolator; the set reuses loadingTipsAnimation, so
        // the spinner fades on the same schedule as the loading tip image.
        AnimationSet loadingAnimation = new AnimationSet(false);
        loadingAnimation.addAnimation(rotateAnimation);
        loadingAnimation.addAnimation(loadingTipsAnimation);
        loadingAnimation.setFillAfter(true);
        loadingImage.startAnimation(loadingAnimation);

        from = 0f;
        to = 1f;
        duration = 300;
        delay = 1000;
        AlphaAnimation tipsAnimation = new AlphaAnimation(from, to);
        tipsAnimation.setDuration(duration);
        tipsAnimation.setStartOffset(delay);
        tipsAnimation.setFillAfter(true);
        tipsImage.startAnimation(tipsAnimation);
        tipsText.startAnimation(tipsAnimation);

        duration = 300;
        delay = 600;
        from = 1f;
        to = 0f;
        AlphaAnimation loadingButtonAnimation = new AlphaAnimation(from, to);
        loadingButtonAnimation.setDuration(duration);
        loadingButtonAnimation.setStartOffset(delay);
        loadingButtonAnimation.setFillAfter(true);
        moreLoadingButton.startAnimation(loadingButtonAnimation);

        // A GONE button is left unanimated, so outside the China region it never appears.
        if (moreButton.getVisibility() == View.VISIBLE) {
            duration = 300;
            delay = 1000;
            from = 0f;
            to = 1f;
            AlphaAnimation moreButtonAnimation = new AlphaAnimation(from, to);
            moreButtonAnimation.setDuration(duration);
            moreButtonAnimation.setStartOffset(delay);
            moreButtonAnimation.setFillAfter(true);
            moreButton.startAnimation(moreButtonAnimation);
        }
    }
}
