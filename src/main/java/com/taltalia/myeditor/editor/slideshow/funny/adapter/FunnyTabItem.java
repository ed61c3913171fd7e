/*
 * Pairs a tab's page fragment with the template package that supplies its title, icon and id, and
 * is built through Builder. The tab view is created on first request and reused after that.
 * packageInfo must be set before getTabView, getId or getTitle are called.
 */
package com.taltalia.myeditor.editor.slideshow.funny.adapter;

import androidx.fragment.app.Fragment;

import android.content.Context;

import com.taltalia.myeditor.editor.slideshow.funny.view.FunnyTabView;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;

public class FunnyTabItem {

    private Fragment fragment;

    private Context context;

    private TemplatePackageInfo packageInfo;

    private FunnyTabView tabView;

    private FunnyTabItem(Builder builder) {
        this.context = builder.context;
        this.packageInfo = builder.packageInfo;
        this.fragment = builder.fragment;
    }

    public FunnyTabView getTabView() {
        // Built on the first call and cached; later calls return the same view.
        if (tabView == null) {
            tabView = new FunnyTabView(context);
            tabView.setTitleAndIcon(getTitle(), packageInfo.strIcon);
        }

        return tabView;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * strGroupCode must hold a decimal number, otherwise Long.valueOf throws
     * NumberFormatException; for example "12" gives 12.
     */
    public long getId() {
        return Long.valueOf(packageInfo.strGroupCode);
    }

    public String getTitle() {
        return packageInfo.strTitle;
    }

    public static final class Builder {

        private Context context;

        private TemplatePackageInfo packageInfo;

        private Fragment fragment;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPackageInfo(TemplatePackageInfo packageInfo) {
            this.packageInfo = packageInfo;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * No field is checked here; an unset value stays null.
         */
        public FunnyTabItem build() {
            return new FunnyTabItem(this);
        }
    }
}
