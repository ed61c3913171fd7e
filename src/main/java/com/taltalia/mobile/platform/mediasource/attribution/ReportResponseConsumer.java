/*
 * Stateless success consumer that forwards each ReportSourceResponse to
 * TiktokSource.SourceReportTask.onReportSuccess, so the single INSTANCE can be reused across
 * subscriptions.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import io.reactivex.functions.Consumer;

class ReportResponseConsumer implements Consumer<ReportSourceResponse> {


  public static final ReportResponseConsumer INSTANCE = new ReportResponseConsumer();

  public ReportResponseConsumer() {}

  @Override
  public void accept(ReportSourceResponse response) {
    TiktokSource.SourceReportTask.onReportSuccess(response);
  }
}
