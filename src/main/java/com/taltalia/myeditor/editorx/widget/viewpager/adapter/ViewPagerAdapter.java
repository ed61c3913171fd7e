package com.taltalia.myeditor.editorx.widget.viewpager.adapter;

import com.taltalia.myeditor.editorx.widget.viewpager.ViewPagerController;

/**
 * Page adapter of the effect panels (fx, sticker, subtitle): a ViewPagerController.ViewPagerAdapter.
 */
public abstract class ViewPagerAdapter extends ViewPagerController.ViewPagerAdapter {
}
