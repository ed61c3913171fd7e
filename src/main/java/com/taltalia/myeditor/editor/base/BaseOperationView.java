package com.taltalia.myeditor.editor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.editor.callback.ItemStateListener;
import com.taltalia.myeditor.editor.finetuning.FineTuningListener;
import com.taltalia.myeditor.editor.player.controller.VideoOperator;

import java.lang.ref.WeakReference;

/**
 * Base of the older editor's operation panels: a view the editor screen puts over its tool area.
 * It holds the screen (activity), the panel's editor (an instance of the host class the subclass
 * names, made here), the arguments it was opened with (getBundle) and the player operator, and
 * gets the screen's lifecycle through the onActivity* hooks. onActivityCreate inflates
 * getLayoutId() into the panel and runs the view set-up hooks (onViewCreated -> initViews ->
 * initView -> onViewInit -> onInitView -> initOps: a subclass overrides one and calls super).
 * exit() leaves the panel: onExit, then finish removes it from its parent.
 */
public abstract class BaseOperationView<T> extends RelativeLayout {

    protected final Activity activity;
    protected final WeakReference<Activity> activityRef;
    protected T editor;
    private Bundle bundle = new Bundle();
    private VideoOperator videoOperator;
    private boolean finished;

    public BaseOperationView(Activity activity, Class hostClass) {
        super(activity);
        this.activity = activity;
        this.activityRef = new WeakReference<>(activity);
        this.editor = createEditor(hostClass);
    }

    @SuppressWarnings("unchecked")
    private T createEditor(Class hostClass) {
        if (hostClass == null) {
            return null;
        }
        try {
            return (T) hostClass.newInstance();
        } catch (Exception e) {
            // abstract or without a no-argument constructor: the host hands one in (setEditor)
            return null;
        }
    }

    public abstract int getLayoutId();

    public Activity getActivity() {
        return activityRef.get();
    }

    public T getEditor() {
        return editor;
    }

    public void setEditor(T editor) {
        this.editor = editor;
    }

    /** The arguments the panel was opened with; never null. */
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public void setVideoOperator(VideoOperator videoOperator) {
        this.videoOperator = videoOperator;
    }

    /** Panel height the screen makes room for; 0 = as the layout measures. */
    public int getViewHeight() {
        return 0;
    }

    /** Which stream the player shows while the panel is open (0 = the whole storyboard). */
    public int getStreamType() {
        return 0;
    }

    /** Where the player starts when the panel opens. */
    public int getPlayerInitTime() {
        return 0;
    }

    /** The preview's fine-tuning handler while this panel is open; null = none. */
    public FineTuningListener getFineTuningListener() {
        return null;
    }

    /** Whether the preview's fine tuning is offered while this panel is open. */
    public boolean supportFineTuning() {
        return false;
    }

    /** What the player tells the panel of its state (ready / playing / paused / stopped); null = nothing. */
    public ItemStateListener getPlayerStatusListener() {
        return null;
    }

    public boolean isModified() {
        return false;
    }

    public boolean hasChanges() {
        return isModified();
    }

    /** Whether the screen hands the back key to this panel. */
    public boolean isBackKeyEnabled() {
        return true;
    }

    /** True when the panel consumed back. */
    public boolean onBackPressed() {
        return false;
    }

    ///////////////////////////////////
    //           lifecycle            //
    ///////////////////////////////////

    public void onActivityCreate() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        onViewCreated();
    }

    public void onViewCreated() {
        initViews();
    }

    public void initViews() {
        initView();
    }

    public void initView() {
        onViewInit();
    }

    public void onViewInit() {
        onInitView();
    }

    public void onInitView() {
        initOps();
    }

    public void initOps() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The panel was shown. */
    public void onEnter() {
    }

    /** The panel is being left (before finish). */
    public void onExit() {
    }

    public void exit() {
        if (finished) {
            return;
        }
        onExit();
        finish();
    }

    protected void finish() {
        finished = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
