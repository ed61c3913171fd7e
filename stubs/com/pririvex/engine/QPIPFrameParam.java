// Stand-in for the video engine SDK's PIP frame layout (com.pririvex.engine.QPIPFrameParam): two elements side
// by side over a 10000 x 10000 frame, holding the sources set on them; see stubs/xiaoying/README.
package com.pririvex.engine;

import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

public class QPIPFrameParam {
    private static final int ELEMENTS = 2;
    private final QPIPSource[] sources = new QPIPSource[ELEMENTS];
    private long templateId;
    private int width;
    private int height;

    /**
     * Sets up the layout of the PIP template for a frame of width x height; the stand-in keeps its
     * two side-by-side elements whatever the template. 0 on success, 1 without a template.
     */
    public int init(xiaoying.engine.base.IQTemplateAdapter adapter, long templateId, int width, int height, int flags) {
        if (templateId == 0 || width <= 0 || height <= 0) {
            return 1;
        }
        this.templateId = templateId;
        this.width = width;
        this.height = height;
        return 0;
    }

    public long getTemplateId() {
        return templateId;
    }

    public int getElementCount() {
        return ELEMENTS;
    }

    public QRect getElementDisplayRegion(int index) {
        if (index < 0 || index >= ELEMENTS) {
            return null;
        }
        int w = 10000 / ELEMENTS;
        return new QRect(index * w, 0, (index + 1) * w, 10000);
    }

    public int getElementIndexByPoint(int x, int y) {
        for (int i = 0; i < ELEMENTS; i++) {
            QRect r = getElementDisplayRegion(i);
            if (x >= r.left && x < r.right && y >= r.top && y < r.bottom) {
                return i;
            }
        }
        return -1;
    }

    public int getElementSourceAlignment(int index) {
        return 0;
    }

    public QPoint getElementTipsLocation(int index) {
        QRect r = getElementDisplayRegion(index);
        return r == null ? null : new QPoint((r.left + r.right) / 2, (r.top + r.bottom) / 2);
    }

    public int setElementSource(int index, QPIPSource source) {
        if (index < 0 || index >= ELEMENTS) {
            return 1;
        }
        sources[index] = source;
        return 0;
    }

    public QPIPSource getElementSource(int index) {
        return index >= 0 && index < ELEMENTS ? sources[index] : null;
    }
}
