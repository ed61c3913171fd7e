package com.taltalia.mobile.component.cloudcomposite.core;

/**
 * How a composite runs: the result is asked for every queryPeriodMs, at most maxQueryCount times;
 * mediaLimit is the largest media size in KB the caller allows (-1: no limit).
 */
public class CompositeConfig {
    public final long queryPeriodMs;
    public final int maxQueryCount;
    public final int mediaLimit;
    public final CompositeRequest request;

    public CompositeConfig(long queryPeriodMs, int maxQueryCount, int mediaLimit, CompositeRequest request) {
        this.queryPeriodMs = queryPeriodMs;
        this.maxQueryCount = maxQueryCount;
        this.mediaLimit = mediaLimit;
        this.request = request;
    }
}
