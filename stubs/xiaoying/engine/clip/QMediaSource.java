// Stand-in for the video engine SDK's media source (xiaoying.engine.clip.QMediaSource): a source
// type (0 file, 2 bubble text ...), a flag and the source object (a path or a text source).
// See stubs/xiaoying/README.
package xiaoying.engine.clip;

public class QMediaSource {
    public int type;
    public boolean flag;
    public Object source;

    public QMediaSource() {
    }

    public QMediaSource(int type, boolean flag, Object source) {
        this.type = type;
        this.flag = flag;
        this.source = source;
    }

    public int getSourceType() {
        return type;
    }

    public Object getSource() {
        return source;
    }
}
