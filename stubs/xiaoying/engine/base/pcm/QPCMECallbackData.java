// Stand-in for the video engine SDK's PCM callback data (xiaoying.engine.base.pcm.QPCMECallbackData): status 2
// carries samples, status 4 ends; see stubs/xiaoying/README.
package xiaoying.engine.base.pcm;

public class QPCMECallbackData {
    public int status;
    public int errCode;
    public int dataType;
    public int processedlen;
    public int totalDuration;
    public QPCMEDataFloat floatData;
}
