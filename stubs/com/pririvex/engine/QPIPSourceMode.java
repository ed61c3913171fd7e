// Stand-in for the video engine SDK's PIP source mode (com.pririvex.engine.QPIPSourceMode); see stubs/xiaoying/README.
package com.pririvex.engine;

public class QPIPSourceMode {
    public boolean isSingleFrame;
    public int srcIdx;
    public int timeStamp;
}
