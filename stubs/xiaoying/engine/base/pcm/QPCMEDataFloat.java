// Stand-in for the video engine SDK's PCM samples (xiaoying.engine.base.pcm.QPCMEDataFloat); see stubs/xiaoying/README.
package xiaoying.engine.base.pcm;

public class QPCMEDataFloat {
    public float[] left = new float[0];
    public float[] right = new float[0];
    public float maxAbsLeft;
    public float maxAbsRight;
}
