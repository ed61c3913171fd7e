// Stand-in for the video engine SDK's PCM extraction setting (xiaoying.engine.base.pcm.QPCMETurboSetting); see stubs/xiaoying/README.
package xiaoying.engine.base.pcm;

public class QPCMETurboSetting {
    public boolean callOffBipolar;
    public int extractUnit;
}
