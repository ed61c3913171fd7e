// Stand-in for the video engine SDK's user data (xiaoying.engine.clip.QUserData): a byte buffer the
// code stores on clips and effects and reads back; see stubs/xiaoying/README.
package xiaoying.engine.clip;

public class QUserData {
    public int dataLen;
    private byte[] data;

    public QUserData() {
    }

    public QUserData(int length) {
        this.dataLen = length;
        this.data = new byte[Math.max(0, length)];
    }

    public byte[] getUserData() {
        return data;
    }

    public int getUserDataLength() {
        return data == null ? 0 : data.length;
    }

    public int setUserData(byte[] bytes) {
        this.data = bytes == null ? null : bytes.clone();
        this.dataLen = getUserDataLength();
        return 0;
    }
}
