// Stand-in for the video engine SDK's PCM extraction parameters (xiaoying.engine.base.pcm.QPCMEParam); see stubs/xiaoying/README.
package xiaoying.engine.base.pcm;

public class QPCMEParam {
    public String audioFile;
    public int dataType;
    public int startPos;
    public int len;
    public boolean needLeft;
    public boolean needRight;
    public QPCMETurboSetting turboSetting;
    public QPCMEListener listener;
}
