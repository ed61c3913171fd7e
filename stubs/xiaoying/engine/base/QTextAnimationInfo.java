// Stand-in for the video engine SDK's text animation info (xiaoying.engine.base.QTextAnimationInfo); see stubs/xiaoying/README.
package xiaoying.engine.base;

public class QTextAnimationInfo {
    private String text;
    private Integer position;

    public QTextAnimationInfo() {
    }

    public QTextAnimationInfo(String text, Integer position) {
        this.text = text;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getPosition() {
        return position;
    }
}
