// Stand-in for the video engine SDK's time range (xiaoying.engine.base.QRange): index 0 is the
// start position, index 1 the length, both in ms; see stubs/xiaoying/README.
package xiaoying.engine.base;

public class QRange {
    public static final int RANGE_POS = 0;
    public static final int RANGE_LEN = 1;

    private int position;
    private int length;

    public QRange() {
    }

    public QRange(int position, int length) {
        this.position = position;
        this.length = length;
    }

    public int get(int index) {
        return index == RANGE_POS ? position : length;
    }

    public void set(int index, int value) {
        if (index == RANGE_POS) {
            position = value;
        } else {
            length = value;
        }
    }

    @Override
    public String toString() {
        return "QRange{" + position + "," + length + "}";
    }
}
