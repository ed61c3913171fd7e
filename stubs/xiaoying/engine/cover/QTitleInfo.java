// Stand-in for the video engine SDK's cover title info (xiaoying.engine.cover.QTitleInfo); see stubs/xiaoying/README.
package xiaoying.engine.cover;

import xiaoying.engine.base.QBubbleTemplateInfo;

public class QTitleInfo {
    public QBubbleTemplateInfo bubbleInfo = new QBubbleTemplateInfo();
}
