/*
 * Carries one order number, which may be null, and is built through the nested builder.
 * MediaAdapter sends it as a notifyItemChanged payload, and a null order leaves the row's order
 * unchanged.
 */
package com.weldelix.gallery.media.adapter;

public class OrderInfo {
    private Integer order;

    private OrderInfo(OrderInfoBuilder builder) {
        order = builder.order;
    }

    public Integer getOrder() {
        return order;
    }

    public static final class OrderInfoBuilder {
        private Integer order;

        public OrderInfoBuilder() {
        }

        public OrderInfoBuilder setOrder(Integer order) {
            this.order = order;
            return this;
        }

        public OrderInfo build() {
            return new OrderInfo(this);
        }
    }
}
