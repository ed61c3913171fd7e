/*
 * Holds one shared, ordered table of page parameters, each with a long name, short alias, type and
 * default. applyParams passes a Bundle through every entry in table order, so alias keys are
 * folded into long names with typed values. It then adjusts pull-down flags based on the resulting
 * url. addParam extends the table at run time. removeParam strips both spellings of one parameter.
 */
package com.weldelix.mobile.h5core.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldelix.mobile.h5api.api.ApiParam;
import com.weldelix.mobile.h5api.api.NavigatorAdapter;
import com.weldelix.mobile.h5api.util.UrlUtils;
import com.weldelix.mobile.h5core.util.JsonUtils;

import java.util.LinkedList;
import java.util.List;

public class ParamRegistry {

    private List<BundleParam> params;
    private static volatile ParamRegistry instance;

    private ParamRegistry() {
        if (params == null) {
            params = new LinkedList<>();
            // Fills the built-in table once, when the single instance is created.
            initList();
        }
    }

    /**
     * Reads "url" under its long name, so it must run after the entries have folded any "u" alias.
     * The url's scheme and host decide what happens next. A URL with a scheme other than "file"
     * and a non-empty host is passed to checkUri, and canPullDown and pullRefresh are forced to
     * false. A file URL, a URL without a scheme, or one without a host keeps its flags.
     */
    private void normalizeUrl(Bundle sp) {
        Uri uri = UrlUtils.parseUrl(JsonUtils.readString(sp, "url"));
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            if (!TextUtils.equals("file", uri.getScheme())) {
                if (TextUtils.isEmpty(uri.getHost())) {
                    return;
                }
                UrlUtils.checkUri(uri);
                JsonUtils.putBoolean(sp, "canPullDown", false);
                JsonUtils.putBoolean(sp, "pullRefresh", false);
            }
        }
    }

    /**
     * Uses double-checked locking on the class object. The volatile field makes a fully
     * constructed instance visible to threads that skip the lock.
     */
    public static ParamRegistry getInstance() {
        Class<ParamRegistry> cls = ParamRegistry.class;
        if (instance == null) {
            synchronized (cls) {
                if (instance == null) {
                    instance = new ParamRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Table order is the order in which applyParams processes entries. Each default's boxed type
     * matches its declared type, as BundleParam's casts require. For example, a forced apply with
     * no "st" or "showTitleBar" key yields showTitleBar=true.
     */
    private final void initList() {
        params.add(new BundleParam("url", "u", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("defaultTitle", "dt", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("showTitleBar", "st", ApiParam.Type.BOOLEAN, true));
        params.add(new BundleParam("showToolBar", "sb", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("showLoading", "sl", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("closeButtonText", "cb", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("ssoLoginEnabled", "le", ApiParam.Type.BOOLEAN, true));
        params.add(new BundleParam("safePayEnabled", "pe", ApiParam.Type.BOOLEAN, true));
        params.add(new BundleParam("safePayContext", "sc", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("readTitle", "rt", ApiParam.Type.BOOLEAN, true));
        params.add(new BundleParam("bizScenario", "bz", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("antiPhishing", "ap", ApiParam.Type.BOOLEAN, true));
        params.add(new BundleParam("backBehavior", "bb", ApiParam.Type.STRING, "back"));
        params.add(new BundleParam("pullRefresh", "pr", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("CCBPlugin", "cp", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("showProgress", "sp", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("smartToolBar", "tb", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("enableProxy", "ep", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("canPullDown", "pd", ApiParam.Type.BOOLEAN, true));
        params.add(new BundleParam("transparentTitleBar", "ttb", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("titleColor", "tc", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("optionPic", "opc", ApiParam.Type.STRING, ""));
        params.add(new BundleParam("statusBarImmersive", "sbi", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("canRefresh", "cf", ApiParam.Type.BOOLEAN, false));
        params.add(new BundleParam("isSupportLandscape", "isl", ApiParam.Type.BOOLEAN, true));
    }

    /**
     * The new entry goes after the built-ins, so it runs last. Names are not checked for
     * duplicates, and a repeated name gets processed once per entry.
     */
    public final void addParam(NavigatorAdapter navigatorAdapter) {
        this.params.add(new BundleParam(navigatorAdapter.name, navigatorAdapter.alias, navigatorAdapter.type, navigatorAdapter.defaultValue));
    }

    public Bundle applyParams(Bundle sp, boolean force) {
        // A null Bundle comes back as null, without touching the table or the url.
        if (sp == null) {
            return sp;
        }
        for (BundleParam item : params) {
            // With force true, every entry writes its default when neither of its keys is present.
            // After the loop the Bundle therefore holds all long names.
            sp = item.applyTo(sp, force);
        }
        // Runs after the loop, so its false values override whatever canPullDown or pullRefresh
        // the table just wrote.
        normalizeUrl(sp);
        return sp;
    }

    /**
     * Matches the key against either spelling and removes both from the Bundle, so passing "st"
     * clears "showTitleBar" and "st" together. Only the first matching entry is used. A null
     * Bundle or empty key does nothing.
     */
    public void removeParam(Bundle spIn, String key) {
        if (spIn != null && !TextUtils.isEmpty(key)) {
            for (BundleParam itemParam : params) {
                String name = itemParam.getName();
                String alias = itemParam.getAlias();
                if (key.equals(name) || key.equals(alias)) {
                    spIn.remove(name);
                    spIn.remove(alias);
                    return;
                }
            }
        }
    }
}
