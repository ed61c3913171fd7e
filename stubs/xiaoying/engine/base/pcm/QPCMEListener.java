// Stand-in for the video engine SDK's PCM listener (xiaoying.engine.base.pcm.QPCMEListener); see stubs/xiaoying/README.
package xiaoying.engine.base.pcm;

public interface QPCMEListener {
    void onCallback(QPCMECallbackData data);
}
