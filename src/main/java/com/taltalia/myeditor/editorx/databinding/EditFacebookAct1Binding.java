/*
 * Declares typed handles for the views of the edit_facebook_act1 layout and the static methods
 * that inflate it. The abstract class only holds final references. A subclass finds each view in
 * the inflated tree and passes it up through the protected constructor, and callers then use these
 * public fields instead of findViewById. Both inflate methods end in
 * ViewDataBinding.inflateInternal with no parent and attachToParent false, so the caller must add
 * the returned root to a hierarchy itself.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.controller.vip.InTrialView;
import com.taltalia.myeditor.editorx.player.EditorPlayerView;
import com.taltalia.myeditor.editorx.player.SmallProgressTouchView;
import com.taltalia.myeditor.editorx.widget.SmallProgressView;

public abstract class EditFacebookAct1Binding extends ViewDataBinding {

    public final RelativeLayout boardContainer;

    public final RelativeLayout buttonRoot;

    public final RelativeLayout exitMenu;

    public final SmallProgressTouchView fakeTouchProgress;

    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    public final View fakeTouchPlay;

    public final RelativeLayout fakePlayProgress;

    public final ImageView flRealExit;

    /**
     * Holds a ViewStubProxy rather than a view, so the guide layout exists only after the stub is
     * inflated. Until then getBinding() returns null, and executeBindings in the implementation
     * checks for that.
     */
    public final ViewStubProxy forcedGuideStub;

    public final FrameLayout fragmentMusicContiner;

    public final LinearLayout justExitLayout;

    public final LinearLayout llSaveExit;

    public final LinearLayout llVipBottom;

    public final FrameLayout rlPlayerContainer;

    public final RelativeLayout rootLayout;

    public final ImageView shotThumbnail;

    public final ImageView shotTimeline;

    public final SmallProgressView smallProgressView;

    /**
     * Same lazy rule as forcedGuideStub: the tools layout is absent until its stub is inflated.
     */
    public final ViewStubProxy toolsStub;

    public final RelativeLayout titleContainer;

    public final InTrialView try2;

    public final TextView tvVipBottomCancel;

    public final EditorPlayerView vPlayer;

    public final FrameLayout vipBottomSure;

    public final AppCompatImageView vmbIvBack;
    /**
     * The parameter order differs from the field order. Several arguments share a type, for
     * example six RelativeLayout, so a swapped argument still compiles but binds the wrong view.
     * _localFieldCount sizes the parent's tracking of observed fields.
     */
    protected EditFacebookAct1Binding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout boardContainer, RelativeLayout rootLayout, EditorPlayerView vPlayer,
        FrameLayout rlPlayerContainer, ImageView flRealExit, FrameLayout vipBottomSure,
        FrameLayout fragmentMusicContiner, AppCompatImageView vmbIvBack, LinearLayout justExitLayout,
        LinearLayout llSaveExit, LinearLayout llVipBottom, RelativeLayout buttonRoot,
        RelativeLayout exitMenu, RelativeLayout fakePlayProgress, ImageView shotThumbnail,
        ImageView shotTimeline, SmallProgressView smallProgressView, SmallProgressTouchView fakeTouchProgress,
        RelativeLayout titleContainer, InTrialView try2, TextView tvVipBottomCancel,
        View fakeTouchPlay, ViewStubProxy forcedGuideStub, ViewStubProxy toolsStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boardContainer = boardContainer;
        this.buttonRoot = buttonRoot;
        this.exitMenu = exitMenu;
        this.fakeTouchProgress = fakeTouchProgress;
        this.fakeTouchPlay = fakeTouchPlay;
        this.fakePlayProgress = fakePlayProgress;
        this.flRealExit = flRealExit;
        this.forcedGuideStub = forcedGuideStub;
        this.fragmentMusicContiner = fragmentMusicContiner;
        this.justExitLayout = justExitLayout;
        this.llSaveExit = llSaveExit;
        this.llVipBottom = llVipBottom;
        this.rlPlayerContainer = rlPlayerContainer;
        this.rootLayout = rootLayout;
        this.shotThumbnail = shotThumbnail;
        this.shotTimeline = shotTimeline;
        this.smallProgressView = smallProgressView;
        this.toolsStub = toolsStub;
        this.titleContainer = titleContainer;
        this.try2 = try2;
        this.tvVipBottomCancel = tvVipBottomCancel;
        this.vPlayer = vPlayer;
        this.vipBottomSure = vipBottomSure;
        this.vmbIvBack = vmbIvBack;
    }
    /**
     * Uses the process-wide default binding component held by DataBindingUtil.
     */
    public static EditFacebookAct1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.edit_facebook_act1 with a null parent, so no parent layout params are
     * applied and the root is returned unattached.
     */
    @Deprecated
    public static EditFacebookAct1Binding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<EditFacebookAct1Binding>inflateInternal(inflater, R.layout.edit_facebook_act1, null, false, component);
    }
}
