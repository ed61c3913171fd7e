/*
 * Stateless error consumer that forwards each Throwable to
 * TiktokSource.SourceReportTask.onReportError; INSTANCE can be shared.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Consumer;

class ReportErrorHandler implements Consumer<Throwable> {

  public static final ReportErrorHandler INSTANCE = new ReportErrorHandler();

  public ReportErrorHandler() {}

  @Override
  public void accept(Throwable throwable) {
    TiktokSource.SourceReportTask.onReportError(throwable);
  }
}
