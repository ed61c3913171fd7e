/*
 * Supplies the strings that TemplateStringPreparer's provider contract asks for, by overriding
 * getters of its NullLocationProvider base. The name-style getters read the logged-in user's
 * nickname from UserServiceProxy on every call. getNickname instead asks an optional
 * UserNameProvider. Each of these falls back to fallbackText when no usable name is found. The
 * three strings are fixed at construction; only the name provider can be swapped later.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.source;

import android.text.TextUtils;

import com.taltalia.mobile.engine.project.theme.TemplateStringPreparer;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;

public class SubtitleTextSource extends TemplateStringPreparer.NullLocationProvider {
    private String primaryText;
    private String secondaryText;
    private String fallbackText;
    /**
     * Optional. It stays null until setNameSource is called, and getNickname then returns
     * fallbackText.
     */
    private UserNameProvider nameSource;

    public SubtitleTextSource(String primaryText, String secondaryText, String fallbackText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.fallbackText = fallbackText;

    }


    public void setNameSource(UserNameProvider nameSource) {
        this.nameSource = nameSource;
    }

    /**
     * Returns null when UserServiceProxy has no user info, so callers must handle both null and
     * empty.
     */
    private String currentNickname() {
        LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
        return userInfo != null ? userInfo.nickname : null;
    }

    @Override
    public String getNickname() {
        // A null provider and an empty name both lead to fallbackText. getUserName is called
        // twice, so the provider should return the same value each time.
        if (nameSource != null && !TextUtils.isEmpty(nameSource.getUserName())) {
            return nameSource.getUserName();
        }
        return fallbackText;
    }

    @Override
    public String getDirector() {
        // The user is looked up afresh on each call, so a login change shows up without rebuilding
        // this object.
        String name = currentNickname();
        return TextUtils.isEmpty(name) ? fallbackText : name;
    }

    @Override
    public String getScreenwriter() {
        String name = currentNickname();
        return TextUtils.isEmpty(name) ? fallbackText : name;
    }

    public String getOriginal() {
        return primaryText;
    }

    @Override
    public String getActor() {
        String name = currentNickname();
        return TextUtils.isEmpty(name) ? fallbackText : name;
    }

    @Override
    public String getEditor() {
        String name = currentNickname();
        return TextUtils.isEmpty(name) ? fallbackText : name;
    }

    @Override
    public String getPhotographer() {
        String name = currentNickname();
        return TextUtils.isEmpty(name) ? fallbackText : name;
    }

    @Override
    public String getProvince() {
        return TextUtils.isEmpty("") ? secondaryText : "";
    }

    @Override
    public String getCity() {
        return TextUtils.isEmpty("") ? secondaryText : "";
    }

    @Override
    public String getCountry() {
        return TextUtils.isEmpty("") ? secondaryText : "";
    }

    @Override
    public String getPoi() {
        return TextUtils.isEmpty("") ? secondaryText : "";
    }
}
