/*
 * Rx success consumer that passes each ReportSourceResponse to
 * MediaSourceFB.SourceReportCoroutine.onSourceReportSuccess. It holds no state, so the shared
 * INSTANCE can be reused.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import io.reactivex.functions.Consumer;

class AttributionConsumer implements Consumer<ReportSourceResponse> {

  public static final AttributionConsumer INSTANCE = new AttributionConsumer();

  public AttributionConsumer() {}

  @Override
  public void accept(ReportSourceResponse response) {
    MediaSourceFB.SourceReportCoroutine.onSourceReportSuccess(response);
  }
}
