package com.taltalia.myeditor.templatex.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.TemplateEventLog;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.ui.controller.CategoryPageController;
import com.taltalia.myeditor.templatex.ui.controller.TemplateCategoryView;
import com.taltalia.myeditor.templatex.ui.controller.TemplateLinearController;
import com.taltalia.myeditor.templatex.ui.controller.TemplateListController;
import com.taltalia.myeditor.templatex.ui.controller.TemplateListView;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayCate;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateModelCreator;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.appbar.AppBarLayout;

public class TemplatePackageActivity extends EventActivity {

    public static final String TAG = "TemplatePackageActivity";

    private TemplateListView controller;
    private TemplateType templateModel;
    /**
     * Group to pre-select, passed to the controller when categories are shown; may be null.
     */
    private String groupCode;
    private String fromSource;

    private float currentAlpha = 0;
    private float lastAlpha;
    private float targetAlpha;

    private ValueAnimator animator;

    /**
     * THEME and FONT packages become categories and the list-style types become plain items; for
     * any other type nothing is shown.
     */
    private void showPackages(List<QETemplatePackage> packages) {
        if (templateModel == TemplateType.THEME || templateModel == TemplateType.FONT) {
            List<TemplateDisplayCate> themeCates = new ArrayList<>();
            for (QETemplatePackage pkg : packages) {
                themeCates.add(TemplateModelCreator.createDisplayCate(pkg));
            }
            // groupCode lets the category controller focus the requested group.
            controller.showCategories(themeCates, this.groupCode);
        } else if (templateModel == TemplateType.SUBTITLE || templateModel == TemplateType.STICKER
                || templateModel == TemplateType.FX || templateModel == TemplateType.EFFECT_FILTER
                || templateModel == TemplateType.FILTER || templateModel == TemplateType.TRANSITION
                || templateModel == TemplateType.BACKGROUND) {
            List<TemplateDisplayItem> displayItems = new ArrayList<>();
            for (QETemplatePackage pkg : packages) {
                displayItems.add(TemplateModelCreator.createDisplayItem(pkg));
            }
            controller.showItems(displayItems);
        }
    }

    private void animateAlpha(final TextView textView, boolean visible) {
        // The offset listener fires on every scroll step, so a call aiming at the current target
        // is skipped instead of restarting the fade; the first call always runs because animator
        // is still null.
        if (animator != null && targetAlpha == (visible ? 1 : 0)) {
            return;
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // Interpolates from the alpha at start toward the target, so a reversal
                    // mid-fade continues from the partial value instead of jumping.
                    currentAlpha = lastAlpha + (targetAlpha - lastAlpha) * fraction;
                    textView.setAlpha(currentAlpha);
                }
            });
        }
        if (animator.isRunning()) {
            animator.cancel();
        }
        lastAlpha = currentAlpha;
        targetAlpha = visible ? 1 : 0;
        animator.start();
    }

    /**
     * THEME gets a category view, FONT a category page controller, SUBTITLE and STICKER a linear
     * controller, the remaining list types a list controller; any other type leaves controller
     * null.
     */
    private void initController(View rootView) {
        if (templateModel == TemplateType.THEME) {
            controller = new TemplateCategoryView(rootView);
        } else if (templateModel == TemplateType.SUBTITLE || templateModel == TemplateType.STICKER) {
            controller = new TemplateLinearController(rootView, templateModel);
        } else if (templateModel == TemplateType.FX || templateModel == TemplateType.EFFECT_FILTER
                || templateModel == TemplateType.FILTER || templateModel == TemplateType.TRANSITION
                || templateModel == TemplateType.BACKGROUND) {
            controller = new TemplateListController(rootView, templateModel);
        } else if (templateModel == TemplateType.FONT) {
            controller = new CategoryPageController(rootView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 32768) {
            // Forwarding 32768 with setResult lets the screen that launched this one finish as
            // well.
            setResult(resultCode, data);
            finish();
        } else if (resultCode == 32784) {
            // 32784 is handled only by logging a return from the detail screen.
            TemplateEventLog.reportCategoryEnter("detail-back", templateModel.getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitForApplicationInit();
        View rootView = LayoutInflater.from(this).inflate(R.layout.templatex_act_package, null);
        setContentView(rootView);
        templateModel = (TemplateType) getIntent().getSerializableExtra("MODEL_CODE");
        if (templateModel == null) {
            // The type selects both the controller and the data to load, so the screen cannot
            // proceed without it.
            throw new IllegalArgumentException("TemplateModel must not be null");
        }
        if (getIntent().getExtras() != null) {
            fromSource = getIntent().getExtras().getString("TEMPLATE_FROM");
        }
        groupCode = getIntent().getStringExtra("TEMPLATE_GROUP_CODE");
        final TextView title = findViewById(R.id.tvTitle2);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout amountScrolled, int verticalOffset) {

                // An offset of 0 means the app bar is fully expanded; any negative offset means it
                // is at least partly collapsed, and then the title fades in.
                boolean isOpen = verticalOffset >= 0;
                animateAlpha(title, !isOpen);
            }
        });

        initController(rootView);

        // The load origin is not used; every successful delivery is passed to showPackages, and
        // errors are ignored.
        TemplateManager.loadPackages(templateModel, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(ResultCallback.LoadOrigin origin, List<QETemplatePackage> data) {
                showPackages(data);
            }

            @Override
            public void onError(int code, String message) {
            }
        });

        // Cleared when either jump extra opens a detail screen, so the category-enter event is
        // logged only when the user stays on this list.
        boolean isStayHere = true;
        String ttid = getIntent().getStringExtra("TEMPLATE_CODE_JUMP");
        if (!TextUtils.isEmpty(ttid)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MODEL_CODE", templateModel);
            bundle.putString("TEMPLATE_CODE", ttid);
            bundle.putString("TEMPLATE_GROUP_CODE", groupCode);
            bundle.putBoolean("START_EDIT", true);
            bundle.putString("TEMPLATE_FROM", fromSource);
            TemplateXRouter.launchDetail(TemplatePackageActivity.this, bundle);
            isStayHere = false;
        }

        String jumpGroupCode = getIntent().getStringExtra("TEMPLATE_GROUP_CODE_JUMP");
        if (!TextUtils.isEmpty(jumpGroupCode)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MODEL_CODE", templateModel);
            bundle.putString("TEMPLATE_GROUP_CODE", jumpGroupCode);
            bundle.putBoolean("START_EDIT", true);
            bundle.putString("TEMPLATE_FROM", fromSource);
            TemplateXRouter.launchDetail(TemplatePackageActivity.this, bundle);
            isStayHere = false;
        }

        if (null != templateModel && isStayHere) {
            TemplateEventLog.reportCategoryEnter(fromSource, templateModel.getName());
        }
    }
}
