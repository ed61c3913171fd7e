/*
 * Stateless Rx error consumer that forwards each Throwable to
 * MediaSourceFB.SourceReportCoroutine.onSourceReportError; INSTANCE can be shared across
 * subscriptions.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Consumer;

class AttributionErrorConsumer implements Consumer<Throwable> {

  public static final AttributionErrorConsumer INSTANCE = new AttributionErrorConsumer();

  public AttributionErrorConsumer() {}

  @Override
  public void accept(Throwable throwable) {
    MediaSourceFB.SourceReportCoroutine.onSourceReportError(throwable);
  }
}
