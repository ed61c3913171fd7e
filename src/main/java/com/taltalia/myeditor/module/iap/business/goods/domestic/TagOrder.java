/*
 * Immutable tag with its order and a sequence number; the constructor takes sequence first, then
 * order, then tag.
 */
package com.taltalia.myeditor.module.iap.business.goods.domestic;

public class TagOrder {
    public final int    order;
    public final String tag;
    public final int    sequence;

    public TagOrder(int sequence, int order, String tag) {
        this.sequence = sequence;
        this.order = order;
        this.tag = tag;
    }
}
