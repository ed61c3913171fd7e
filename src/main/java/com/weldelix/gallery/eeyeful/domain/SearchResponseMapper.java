/*
 * Converts a template search response into template info objects. Size, type and clarity come from
 * JSON nested in each item's extend field, and the other fields get fixed defaults. An
 * unsuccessful response, or one with null or empty data, gives an empty list. The search Single
 * uses the shared INSTANCE as its map step.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.taltalia.mobile.platform.template.api.model.TemplateSearchResponse1;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfoType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

final class SearchResponseMapper<T, R> implements io.reactivex.functions.Function {
   public static final SearchResponseMapper INSTANCE = new SearchResponseMapper<>();

   public final List<EeyeFulTempInfo> toTempInfos(TemplateSearchResponse1 response) {
		Intrinsics.checkNotNullParameter(response, "response");
		if (response.success) {
			Collection<TemplateSearchResponse1.Data> data = (Collection) response.data;
			if (data != null && !data.isEmpty()) {
				List<TemplateSearchResponse1.Data> items = response.data;
				Intrinsics.checkNotNullExpressionValue(items, "response.data");
				// Presized to the number of items, since each item produces one template.
				Collection<EeyeFulTempInfo> result = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

				for (TemplateSearchResponse1.Data item : items) {
					String clarity_ = null;
					// If extend or its templateInfo cannot be parsed, width and height stay -1 and
					// the type name and clarity stay null.
					int height = -1;
					int width = -1;
					String typeName;
					// Size, type and clarity are kept as JSON under "templateInfo" in the extend field.
					parse: {
						JSONObject info;
						try {
							String templateInfo = (new JSONObject(item.extend)).getString("templateInfo");
							info = new JSONObject(templateInfo);
							width = info.optInt("width", -1);
							height = info.optInt("height", -1);
							// A missing type gives an empty string, which maps to Unknow below,
							// just as a parse failure does.
							typeName = info.optString("type");
						} catch (Exception e) {
							typeName = null;
							break parse;
						}

						try {
							// Read only after templateInfo has parsed; a missing key gives an
							// empty string.
							clarity_ = info.optString("clarity");
						} catch (Exception e) {
						}
					}

					String audioInfoId = item.audioInfoId;
					// A null audio id, cover URL or audio URL throws here and errors the map step.
					Intrinsics.checkNotNullExpressionValue(audioInfoId, "item.audioInfoId");

					EeyeFulTempInfoType type;
					if ("video".equals(typeName)) {
						type = EeyeFulTempInfoType.Video;
					} else if ("img".equals(typeName)) {
						type = EeyeFulTempInfoType.Photo;
					} else {
						type = EeyeFulTempInfoType.Unknow;
					}

					int duration = 0;
					try {
						String durationText = item.duration;
						Intrinsics.checkNotNullExpressionValue(durationText, "item.duration");
						// Anything that does not parse keeps 0: "12" gives 12, while "12.5" or a
						// null duration gives 0.
						duration = Integer.parseInt(durationText);
					} catch (Exception e) {
					}

					String coverUrl = item.coverUrl;
					Intrinsics.checkNotNullExpressionValue(coverUrl, "item.coverUrl");
					String audioUrl = item.audioUrl;
					Intrinsics.checkNotNullExpressionValue(audioUrl, "item.audioUrl");
					String title_ = item.commodityTitle;
					if (title_ == null) {
						title_ = "";
					}

					float commodityAmount_ = item.commodityAmount;
					// The listed amount and the real amount both take commodityAmount.
					float realAmount_ = item.commodityAmount;
					String identifier_ = item.commodityCode;
					if (identifier_ == null) {
						identifier_ = "";
					}

					String commodityId_ = item.commodityLinkKey;
					if (commodityId_ == null) {
						commodityId_ = "";
					}

					result.add(new EeyeFulTempInfo(audioInfoId, width, height, type, duration, clarity_, coverUrl, audioUrl, "", 0, title_, commodityAmount_, realAmount_, identifier_, commodityId_, ""));
				}

				return (List<EeyeFulTempInfo>) result;
			}
		}
		return kotlin.collections.CollectionsKt.emptyList();
   }

   @Override
   public Object apply(Object input) {
      return this.toTempInfos((TemplateSearchResponse1)input);
   }
}
