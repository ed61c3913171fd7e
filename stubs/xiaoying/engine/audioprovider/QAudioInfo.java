// Stand-in for the video engine SDK's audio format (xiaoying.engine.audioprovider.QAudioInfo); see stubs/xiaoying/README.
package xiaoying.engine.audioprovider;

public class QAudioInfo {
    public int mSampleRate;
    public int mChannel;
    public int mBitsPerSample;
}
