// Stand-in for the video engine SDK's mask key frames (xiaoying.engine.clip.QKeyFrameMaskData); see stubs/xiaoying/README.
package xiaoying.engine.clip;

public class QKeyFrameMaskData {
    public Value[] values;

    public static class Value {
        public int ts;
        public int method;
        public float centerX;
        public float centerY;
        public float radiusX;
        public float radiusY;
        public float rotation;
        public float softness;
        public int reversed;
    }
}
