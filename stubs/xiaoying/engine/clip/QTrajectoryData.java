// Stand-in for the video engine SDK's trajectory point (xiaoying.engine.clip.QTrajectoryData); see stubs/xiaoying/README.
package xiaoying.engine.clip;

import xiaoying.utils.QRect;

public class QTrajectoryData {
    /** Time (ms) of each region. */
    public int[] ts;
    public QRect[] region;
    /** Rotation (degrees) of each region. */
    public float[] rotation;
    public int updateMode;
}
