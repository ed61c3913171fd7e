/*
 * Turns a built search body into the template search request, attaching the signed-in user's id,
 * token and zone only for the Purchased tab. It runs as a flatMap step, so the request Single it
 * returns becomes the next stage of the search.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.template.api.TemplateRequests;
import com.taltalia.mobile.platform.template.api.model.TemplateSearchResponse1;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.login.LoginManager;
import com.weldelix.gallery.eeyeful.model.TabType;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

final class SearchResponseFetcher<T, R> implements Function {
   final TabType tabType;

   SearchResponseFetcher(TabType tabType) {
      this.tabType = tabType;
   }

   public final SingleSource<? extends TemplateSearchResponse1> fetchPage(JSONObject it) {
		Intrinsics.checkNotNullParameter(it, "it");
		Single<TemplateSearchResponse1> requestSingle;
		if (TabType.Purchased == this.tabType) {
			// Purchased templates are requested on behalf of the signed-in user.
			UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
			// A Purchased search with no signed-in user fails here, and inside flatMap this
			// surfaces as an error of the search Single.
			Intrinsics.checkNotNull(userInfo);
			String user = LoginManager.INSTANCE.resolveUserZone(userInfo);
			RequestParams outUser = new RequestParams();
			outUser.uid = userInfo.uid;
			outUser.token = userInfo.token;
			requestSingle = TemplateRequests.fetchTemplateClassList(it, outUser, user);
		} else {
			// Other tabs send the search with no user credentials or zone.
			requestSingle = TemplateRequests.fetchTemplateClassList(it, null, null);
		}
		return (SingleSource) requestSingle;
  }

   @Override
   public Object apply(Object input) {
      return this.fetchPage((JSONObject)input);
   }
}
