/*
 * Resolves the watermark template's id, url and titles that are attached to a watermarked
 * composite request. Each value comes from the app config when it is set, and otherwise from
 * built-in defaults chosen by region and by whether this is an internal build. The constructor
 * does the resolving once, and the getters only return the stored results.
 */
package com.taltalia.myeditor.editor.export.composite;

import android.text.TextUtils;

import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.galtafen.framework.VersionInfo;

import java.util.List;

import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateSource {
   public static final TemplateSource.Companion COMPANION = new TemplateSource.Companion((DefaultConstructorMarker)null);
   private final String id;
   private final String url;
   private final List<String> titles;

   /**
    * Reads id and url from AppConfig; titles are always null from this source.
    */
   private final Triple<String, String, List<String>> configuredSource() {
      AppConfig config = AppConfig.getInstance();
      Intrinsics.checkNotNullExpressionValue(config, "AppConfigDataCenter.getInstance()");
      String id = config.getCompositeTemplateId();
      AppConfig config1 = AppConfig.getInstance();
      Intrinsics.checkNotNullExpressionValue(config1, "AppConfigDataCenter.getInstance()");
      String url = config1.getCompositeTemplateUrl();
      return new Triple<String, String, List<String>>(id , url , (List)null);
   }

   /**
    * The China region takes its own pair; outside it, the internal-build flag picks one of two
    * others. Titles are null in all three.
    */
   private final Triple<String, String, List<String>> defaultSource() {
      AppStateModel appState = AppStateModel.getInstance();
      Intrinsics.checkNotNullExpressionValue(appState, "AppStateModel.getInstance()");
      Triple<String, String, List<String>> source;
      if(appState.isInChina()) {
         source = new Triple<String, String, List<String>>("0x4B00000000000020", "https://rc.templates-cn.example/vcm/2/20200914/142528/37652baeb8f64e3babb0035a9f111924/0x4B00000000000020.zip", (List)null);
      } else {
         VersionInfo versionInfo = VersionInfo.getInstance();
         Intrinsics.checkNotNullExpressionValue(versionInfo, "ApkInfoProvider.getIns()");
         source = versionInfo.isInternalBuild()? new Triple<String, String, List<String>>("0x4B00000000000037", "https://rc.templates.example/vcm/2/20210408/143512/962124347715584/0x4B00000000000037.zip", (List)null): new Triple<String, String, List<String>>("0x4B00000000000021", "https://rc.templates.example/vcm/2/20200914/142511/5a039ef67249440a9050e0edc9bbe528/0x4B00000000000021.zip", (List)null);
      }
      return source;
   }

   public final List<String> getTitles() {
      return this.titles;
   }

   public final String getId() {
      return this.id;
   }

   public final String getUrl() {
      return this.url;
   }

   /**
    * Falls back field by field. For example, an empty configured id with a set url gives the
    * default id with the configured url. Because both sources give null titles, getTitles returns
    * null.
    */
   public TemplateSource() {
      Triple<String, String, List<String>> configured = this.configuredSource();
      String id = configured.component1();
      String url = configured.component2();
      List<String> titles = configured.component3();
      Triple<String, String, List<String>> fallback = this.defaultSource();
      String defaultId = fallback.component1();
      String defaultUrl = fallback.component2();
      List<String> defaultTitles = fallback.component3();
      this.id = TextUtils.isEmpty((CharSequence)id)?defaultId:id;
      if(TextUtils.isEmpty((CharSequence)url)) {
         url = defaultUrl;
      }

      this.url = url;
      if(titles == null) {
         titles = defaultTitles;
      }

      this.titles = titles;
   }

   /**
    * Has no members beyond its constructors.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
