/*
 * Plain holder for four ExoPlayer buffer durations in milliseconds; toString puts each field on
 * its own line for logging.
 */
package com.taltalia.xyvideoplayer.library;

public class BufferConfig {
    public int minBufferMs;					//缓冲的最小时长(后台任务的缓冲区间)
    public int maxBufferMs;					//缓冲的最大时长(后台任务的缓冲区间)
    public int bufferForPlaybackMs;			//开始播放前需要缓冲的时长
    public int bufferForPlaybackAfterRebufferMs;	//重新缓冲后开始播放前需要缓冲的时长

    @Override
    public String toString() {
        return "minBufferMs : " + minBufferMs + "\n"
            + "maxBufferMs : " + maxBufferMs + "\n"
            + "bufferForPlaybackMs : " + bufferForPlaybackMs + "\n"
            + "bufferForPlaybackAfterRebufferMs : " + bufferForPlaybackAfterRebufferMs;
    }
}
