// Stand-in for the video engine SDK's bubble template info (xiaoying.engine.base.QBubbleTemplateInfo); see stubs/xiaoying/README.
package xiaoying.engine.base;

public class QBubbleTemplateInfo {
    public float mBubbleRotation;
    public int mTextAlignment;
    public int mTextColor;
    public String mTextDefaultString;
}
