// Stand-in for the video engine SDK's camera filter parameter (com.pririvex.engine.QFilterParam); see stubs/xiaoying/README.
package com.pririvex.engine;

public class QFilterParam {
    public int id;
    public int value;
}
