/*
 * A lazily created, process-wide holder of the gallery's current MediaLoader, GalleryConfig and
 * selected group name, which the gallery screens read through getInstance. attachFragment embeds
 * MainFragment in another activity and marks the config as ready so the gallery does not finish
 * that activity.
 */
package com.weldelix.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldelix.gallery.callback.MediaLoader;

/**
 * 总调度,用于初始化 config
 */
public class GalleryManager {

    private static GalleryManager instance;

    private MediaLoader listener;
    private GalleryConfig config;
    private String currentGroupName;

    private GalleryManager() {
        // Starts with a default config and a plain MediaLoader, so getConfig and getListener
        // return usable objects before any setter is called.
        this.config = new GalleryConfig.GalleryConfigBuilder().build();
        this.listener = new MediaLoader();
    }

    public static GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }

        return instance;
    }

    public void setCurrentGroupName(String name) {
        this.currentGroupName = name;
    }

    public void setListener(MediaLoader listener) {
        // Null is replaced by a fresh MediaLoader, so getListener never returns null.
        this.listener = listener == null ? new MediaLoader() : listener;
    }

    /** Same as setListener (the name the editor uses). */
    public void setMediaLoader(MediaLoader listener) {
        setListener(listener);
    }

    /** Same as getListener. */
    public MediaLoader getMediaLoader() {
        return getListener();
    }

    public void setConfig(GalleryConfig config) {
        // Stored as given, with no copy; a null config here would make later getConfig callers
        // fail.
        this.config = config;
    }

    public Fragment attachFragment(FragmentActivity activity, int containerViewId) {
        // Set before the fragment is added; BaseGalleryFragment.onMediaSelected reads it to leave
        // the host activity running.
        config.setReady(true);

        MainFragment mainFragment = MainFragment.newInstance();

        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(containerViewId, mainFragment)
            .commitAllowingStateLoss();

        return mainFragment;
    }

    public GalleryConfig getConfig() {
        return config;
    }

    /** The current config (the name Kotlin callers use, as gallerySettings). */
    public GalleryConfig getGallerySettings() {
        return config;
    }

    /** The current config (the name Kotlin callers use, as settings). */
    public GalleryConfig getSettings() {
        return config;
    }

    public String getCurrentGroupName() {
        return currentGroupName;
    }

    public MediaLoader getListener() {
        return listener;
    }

    /**
     * Reports the config's show-back-button setting.
     */
    public boolean isFlagEnabled() {
        return config.isShowBackButton();
    }
}
