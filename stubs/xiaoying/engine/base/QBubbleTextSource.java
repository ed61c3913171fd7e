// Stand-in for the video engine SDK's bubble text source (xiaoying.engine.base.QBubbleTextSource); see stubs/xiaoying/README.
package xiaoying.engine.base;

import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

public class QBubbleTextSource {
    public long bubbleTemplateID;
    private final int shadingType;
    private final boolean animatedText;
    private final boolean animation;
    private final float rotateAngle;
    private final QPoint offset;
    private final QRect region;
    private final int alpha;
    private final int textColor;
    private String text;
    private final Object extra;

    public QBubbleTextSource(int shadingType, boolean animatedText, boolean animation, int rotateAngle,
                             QPoint offset, QRect region, int alpha, int textColor, String text,
                             long templateId, Object extra) {
        this.shadingType = shadingType;
        this.animatedText = animatedText;
        this.animation = animation;
        this.rotateAngle = rotateAngle;
        this.offset = offset;
        this.region = region;
        this.alpha = alpha;
        this.textColor = textColor;
        this.text = text;
        this.bubbleTemplateID = templateId;
        this.extra = extra;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public QRect getRegion() {
        return region;
    }
}
