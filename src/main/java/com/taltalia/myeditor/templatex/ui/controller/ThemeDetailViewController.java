/*
 * Shows a theme template's detail screen with a preview video. bindDetail fills the data-bound
 * layout, sets the handler's selection and starts playback when the info has a video URL. As a
 * lifecycle observer it pauses and resumes the player with the host, doing nothing until a player
 * exists. Sibling lists are ignored.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.TemplateDetailHandler;
import com.taltalia.myeditor.templatex.ui.binding.TemplateDetailVideoBase;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public class ThemeDetailViewController implements LifecycleObserver, TemplateDetailView {

    private TemplateDetailVideoBase binding;
    private TemplateVideoController player;

    public ThemeDetailViewController(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = (TemplateDetailVideoBase) androidx.databinding.DataBindingUtil.inflate(inflater,
                R.layout.templatex_act_theme_detail, null, false);
    }

    private void scheduleLayoutRefresh() {
        binding.videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    private void startVideo(TemplateDetailDisplayItem info) {
        // No player is created without info or with an empty video URL. The lifecycle callbacks
        // then stay no-ops.
        if (info == null || TextUtils.isEmpty(info.videoUrl)) {
            return;
        }

        // Every bind with a video URL creates and starts a new player controller.
        player = new TemplateVideoController(binding.videoView, info.videoUrl);
        player.startPlayback();
    }

    @Override
    public void bindDetail(TemplateType type, TemplateDetailDisplayItem info, String from) {
        binding.setInfo(info);
        binding.setHandler(new TemplateDetailHandler(type));
        binding.setFrom(from);
        if (info != null) {
            binding.getHandler().setSelection(info.tempGroupCode, info.tempCode);
        }

        startVideo(info);
        scheduleLayoutRefresh();
    }

    @Override
    public void showList(List<TemplateDisplayItem> items) {
        // ignore
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    /**
     * Called only if this object is registered with a lifecycle.
     */
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    void onPause() {
        if (player != null) {
            player.onPause();
        }
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void setAddToEditor(boolean adding) {
        // Unlike the effect controller, this assumes bindDetail ran with non-null info.
        binding.getInfo().isAddToEditor.set(adding);
    }
}
