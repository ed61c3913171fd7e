/*
 * Builds the JSON body of a template search request from the keyword, paging values and tab, and
 * adds country, language and version values from the SDK config. As a Callable, it lets
 * Single.fromCallable build the body only when the search is subscribed.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.gallery.eeyeful.model.TabType;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;

final class SearchParamsCallable<V> implements Callable {
   final String keyword;
   final int page;
   final int pageSize;
   final TabType tabType;

   SearchParamsCallable(String keyword, int page, int pageSize, TabType tabType) {
      this.keyword = keyword;
      this.page = page;
      this.pageSize = pageSize;
      this.tabType = tabType;
   }

   public final JSONObject buildParams() throws JSONException {
      JSONObject params = new JSONObject();
      params.put("keyword", this.keyword);
      params.put("country", EeyeFulSdk.instance.getConfig().getCountryCode());
      params.put("pageNum", this.page);
      params.put("pageSize", this.pageSize);
      params.put("name", "");
      params.put("lang", EeyeFulSdk.instance.getConfig().getLang());
      params.put("type", 1);
      params.put("thirdProductId", VersionInfo.getVersionCode());

      // Video and Photo search unpurchased templates with audioTypeModel 101 or 102. Purchased
      // only sets searchPurchased to true and sends no audioTypeModel.
      switch(this.tabType) {
         case Video:
            params.put("searchPurchased", false);
            params.put("audioTypeModel", 101);
            break;
         case Photo:
            params.put("searchPurchased", false);
            params.put("audioTypeModel", 102);
            break;
         case Purchased:
            params.put("searchPurchased", true);
            break;
         default:
			// Reached only for a TabType value that the cases above do not cover.
			throw new NoWhenBranchMatchedException();
      }

      return params;
   }

   @Override
   public Object call() throws JSONException {
      return this.buildParams();
   }
}
