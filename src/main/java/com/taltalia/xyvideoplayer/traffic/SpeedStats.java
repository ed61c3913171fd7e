/*
 * Running average of received bytes per second, plus its sample count.
 */
package com.taltalia.xyvideoplayer.traffic;

public class SpeedStats {
    public long avgSpeedInSec;
    /**
     * 流量采样次数
     */
    public int sampleCount;
}
