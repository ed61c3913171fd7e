/*
 * Supplies the text that template strings fill in for location, nickname and credit fields,
 * preferring live values and falling back to defaults fixed at construction. The location getters
 * read the current clip through the optional ClipInfoSource on every call. The credit getters use
 * the logged-in user's nickname and ignore the source. An empty or null live value is replaced by
 * the matching default.
 */
package com.taltalia.myeditor.editor.utils;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.clip.DataItemClip;
import com.taltalia.mobile.engine.project.theme.TemplateStringPreparer;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;

public class WatermarkInfoProvider extends TemplateStringPreparer.NullLocationProvider {
    /**
     * Null until setInfoSource is called; with no source, every location getter and getNickname
     * return their defaults.
     */
    private ClipInfoSource infoSource;
    /**
     * One fallback shared by province, city, country and poi.
     */
    private String defaultLocation;
    private String defaultTitle;
    /**
     * Fallback for getNickname and for the five credit getters.
     */
    private String defaultUserName;

    public WatermarkInfoProvider(String defaultTitle, String defaultLocation, String defaultUserName) {
        this.defaultTitle = defaultTitle;
        this.defaultLocation = defaultLocation;
        this.defaultUserName = defaultUserName;
    }

    /**
     * Null when the user service has no user info; callers treat that like an empty name.
     */
    private String getLoggedInNickname() {
        LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
        if (userInfo != null) {
            return userInfo.nickname;
        }
        return null;
    }

    public void setInfoSource(ClipInfoSource infoSource) {
        this.infoSource = infoSource;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getFilmMaker() {
        // Always the constructor's defaultTitle, whatever the source or login state.
        return this.defaultTitle;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getProvince() {
        ClipInfoSource clipInfoSource = this.infoSource;
        String strProvince = "";
        if (clipInfoSource != null) {
            DataItemClip dataItemClip = clipInfoSource.getClipItem();
            if (dataItemClip != null) {
                strProvince = dataItemClip.strProvince;
            }
        }
        // A clip with an empty strProvince, a null clip or no source all give defaultLocation.
        return TextUtils.isEmpty(strProvince) ? this.defaultLocation : strProvince;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getCity() {
        ClipInfoSource clipInfoSource = this.infoSource;
        String strClipCity = "";
        if (clipInfoSource != null) {
            DataItemClip dataItemClip = clipInfoSource.getClipItem();
            if (dataItemClip != null) {
                strClipCity = dataItemClip.strClipCity;
            }
        }
        return TextUtils.isEmpty(strClipCity) ? this.defaultLocation : strClipCity;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getCountry() {
        ClipInfoSource clipInfoSource = this.infoSource;
        String strCountry = "";
        if (clipInfoSource != null) {
            DataItemClip dataItemClip = clipInfoSource.getClipItem();
            if (dataItemClip != null) {
                strCountry = dataItemClip.strCountry;
            }
        }
        return TextUtils.isEmpty(strCountry) ? this.defaultLocation : strCountry;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getPoi() {
        String strPoi = "";
        ClipInfoSource clipInfoSource = this.infoSource;
        if (clipInfoSource != null) {
            // Poi comes from the source's getLocationName, not from a clip field, so it still
            // works when getClipItem returns null.
            strPoi = clipInfoSource.getLocationName();
        }
        return TextUtils.isEmpty(strPoi) ? this.defaultLocation : strPoi;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getNickname() {
        ClipInfoSource clipInfoSource = this.infoSource;
        // The source's getUserName is called twice, once to test it and once to return it.
        return (clipInfoSource == null || TextUtils.isEmpty(clipInfoSource.getUserName())) ? this.defaultUserName : this.infoSource.getUserName();
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getDirector() {
        // Director, screenwriter, actor, editor and photographer all return the logged-in
        // nickname, or defaultUserName when no user info exists or its nickname is empty.
        String defaultName = getLoggedInNickname();
        return TextUtils.isEmpty(defaultName) ? this.defaultUserName : defaultName;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getScreenwriter() {
        String defaultName = getLoggedInNickname();
        return TextUtils.isEmpty(defaultName) ? this.defaultUserName : defaultName;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getActor() {
        String defaultName = getLoggedInNickname();
        return TextUtils.isEmpty(defaultName) ? this.defaultUserName : defaultName;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getEditor() {
        String defaultName = getLoggedInNickname();
        return TextUtils.isEmpty(defaultName) ? this.defaultUserName : defaultName;
    }

    @Override // com.taltalia.mobile.engine.project.theme.TemplateStringPreparer.NullLocationProvider
    public String getPhotographer() {
        String defaultName = getLoggedInNickname();
        // The login lookup is repeated on each call, as in the other credit getters, so a login
        // change shows up on the next call.
        return TextUtils.isEmpty(defaultName) ? this.defaultUserName : defaultName;
    }
}
