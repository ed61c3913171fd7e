// Stand-in for the video engine SDK's import parameters (xiaoying.engine.base.QVideoImportParam); see stubs/xiaoying/README.
package xiaoying.engine.base;

public class QVideoImportParam {
    public String mSrcFile;
    public boolean bAudio = true;
    public boolean bVideo = true;
}
