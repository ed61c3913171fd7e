/*
 * Builds and opens hybrid web pages. Each entry point creates a fresh l service, puts the url in a
 * Bundle and hands it to the service together with a context wrapper. registerPlugins is the
 * shared step: it takes the fixed entries from buildPluginList, appends any caller-supplied ones,
 * and registers a PageProviderAdapter around the same PluginRegistry instance, so each call uses
 * one registry object in both places. openPage works from an Activity and returns what createPage
 * gives. openUrl, launch and openPageWithPrefetch start from the application context and also
 * install a provider that triggers PrefetchHelper.
 */
package com.taltalia.myeditor.app.i;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceResponse;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.i.a.PluginD;
import com.taltalia.myeditor.app.i.a.PluginE;
import com.taltalia.myeditor.app.i.a.PluginF;
import com.taltalia.myeditor.app.i.a.PluginH;
import com.taltalia.myeditor.app.i.a.PluginHandler;
import com.taltalia.myeditor.app.i.a.PluginI;
import com.taltalia.myeditor.app.i.a.PluginJ;
import com.taltalia.myeditor.app.i.a.PluginK;
import com.taltalia.myeditor.app.i.a.PluginL;
import com.taltalia.myeditor.app.i.a.PluginM;
import com.taltalia.myeditor.app.i.a.PluginN;
import com.taltalia.myeditor.app.i.a.PluginO;
import com.taltalia.myeditor.app.i.a.PluginR;
import com.taltalia.myeditor.app.i.a.PluginRegistry;
import com.taltalia.myeditor.app.i.a.PluginS;
import com.taltalia.myeditor.app.i.a.PluginT;
import com.taltalia.myeditor.app.i.a.PluginU;
import com.weldelix.mobile.h5api.api.d;
import com.weldelix.mobile.h5api.api.f;
import com.weldelix.mobile.h5api.api.o;
import com.weldelix.mobile.h5api.api.r;
import com.weldelix.mobile.h5api.service.HybridService;
import com.weldelix.mobile.h5core.plugin.l;

import java.util.ArrayList;
import java.util.List;

public class HybridLauncher {

    /**
     * @param plugins  外部补充的plugin
     */
    public static o openPage(String url, Activity activity, r... plugins) {
        // Each call builds its own service object, and every registration below goes to this
        // instance.
        HybridService hybridService = new l();
        d pageInfo = new d();
        Bundle parameter = new Bundle();
        parameter.putString("url", url);
        // st is set to false here, while openPageWithPrefetch puts only the url key into its
        // Bundle.
        parameter.putBoolean("st", false);
        pageInfo.F(parameter);
        f pageContext = new f(activity);
        // Registration runs on the same service before createPage is called on it.
        registerPlugins(hybridService, plugins);
        return hybridService.createPage(pageContext, pageInfo);
    }

    /**
     * Returns a new list of 18 entries in a fixed order, which registerPlugins adds ahead of any
     * extras. All but one name a class; the other carries the registry passed in here.
     */
    public static List<r> buildPluginList(PluginRegistry pluginRegistry) {
        List<r> list = new ArrayList<>();

        {
            r config = new r();
            config.className = PluginK.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginJ.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginN.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginR.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginS.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginT.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginU.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginM.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginD.class.getName();
            list.add(config);
        }

        {
            // This entry sets no className; it passes the registry object through lyo, the same
            // instance that registerPlugins wraps in PageProviderAdapter.
            r config = new r();
            config.lyo = pluginRegistry;
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginH.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginF.class.getName();
            list.add(config);
        }

        {
            r pluginConfig = new r();
            pluginConfig.className = PluginL.class.getName();
            list.add(pluginConfig);
        }

        {
            r config = new r();
            config.className = PluginI.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            // This class is named by a string rather than a class literal, so renaming or removing
            // it is not caught at compile time.
            config.className = "com.taltalia.myeditor.app.i.a.p";
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginHandler.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginO.class.getName();
            list.add(config);
        }

        {
            r config = new r();
            config.className = PluginE.class.getName();
            list.add(config);
        }

        return list;
    }

    /**
     * Registers in three steps on the given service: the built-in entries first, then the caller's
     * extras, then the provider backed by the registry created here.
     */
    private static void registerPlugins(HybridService service, r... plugins) {
        PluginRegistry pluginRegistry = createPluginRegistry();

        List<r> pluginList = buildPluginList(pluginRegistry);

        {
            for (r pluginInfo : pluginList) {
                service.addPluginConfig(pluginInfo);
            }
        }
        {
            // A call with no extras passes an empty array, so the loop does nothing; the plugins
            // != null test also covers an explicit null array.
            for (int i = 0; plugins != null && i < plugins.length; i++) {
                service.addPluginConfig(plugins[i]);
            }
        }

        {
            // The provider is keyed by e's class name and backed by the same registry used in the
            // list above.
            service.getProviderManager().p(com.weldelix.mobile.h5api.d.e.class.getName(), new PageProviderAdapter(pluginRegistry));
        }
    }

    /**
     * Opens a web page by url (no activity at hand: started from the application context).
     */
    public static void openUrl(String url) {
        openPageWithPrefetch(url);
    }

    public static void launch(String url) {
        openPageWithPrefetch(url);
    }

    /**
     * Each call makes a new registry bound to the application singleton, so separate pages do not
     * share one.
     */
    public static PluginRegistry createPluginRegistry() {
        return new PluginRegistry(VivaBaseApplication.getInstance());
    }

    /**
     * Compiles as a plain return because PluginRegistry is assignable to a_2; PageProviderAdapter
     * gets the registry in that type through this method.
     */
    static com.weldelix.mobile.h5api.f.a_2 asProvider(PluginRegistry pluginRegistry) {
        return pluginRegistry;
    }

    public static void openPageWithPrefetch(String url) {
        HybridService hybridService = new l();
        d pageInfo = new d();
        Bundle parameter = new Bundle();
        parameter.putString("url", url);
        pageInfo.F(parameter);
        // Uses the application instance as the context, since no Activity is passed in.
        f pageContext = new f(VivaBaseApplication.getInstance());
        hybridService.startPage(pageContext, pageInfo);

        // Registered under a_2's class name. Its nj hands each string it receives to
        // PrefetchHelper and always returns null, so it supplies no WebResourceResponse of its
        // own.
        hybridService.getProviderManager().p(com.weldelix.mobile.h5api.d.a_2.class.getName(), new com.weldelix.mobile.h5api.d.a_2() {
            @Override
            public WebResourceResponse nj(String s) {
                try {
                    PrefetchHelper.prefetchUrl(s);
                } catch (Exception e) {
                }
                return null;
            }
        });

        registerPlugins(hybridService);
    }

}
