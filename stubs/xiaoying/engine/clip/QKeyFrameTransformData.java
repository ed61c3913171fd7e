// Stand-in for the video engine SDK's transform key frames (xiaoying.engine.clip.QKeyFrameTransformData); see stubs/xiaoying/README.
package xiaoying.engine.clip;

public class QKeyFrameTransformData {
    public Value[] values;

    public static class Value {
        public int ts;
        public int method;
        public float x;
        public float y;
        public float rotation;
        public float widthRatio;
        public float heightRatio;
        public float anchorX;
        public float anchorY;
    }
}
