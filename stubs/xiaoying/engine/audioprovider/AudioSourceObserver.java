// Stand-in for the video engine SDK's audio packet observer (xiaoying.engine.audioprovider.AudioSourceObserver); see stubs/xiaoying/README.
package xiaoying.engine.audioprovider;

public interface AudioSourceObserver {
    int onSourcePacket(byte[] bytes, int startTime);
}
