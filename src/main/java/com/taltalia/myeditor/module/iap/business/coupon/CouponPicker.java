package com.taltalia.myeditor.module.iap.business.coupon;

/**
 * The coupon choice of the domestic VIP page: the coupon on offer for the selected goods and
 * whether it is in use. pick() reports the choice (the coupon, or null for "no coupon").
 */
public class CouponPicker {

    public interface PickListener {
        void onCouponPicked(CouponInfo info);
    }

    private final PickListener listener;
    private CouponInfo coupon;
    private boolean selected;

    public CouponPicker(CouponInfo coupon, PickListener listener) {
        this.coupon = coupon;
        this.listener = listener;
        this.selected = coupon != null;
    }

    /** Offers the coupon; selected tells whether it is already applied. */
    public void select(CouponInfo coupon, boolean selected) {
        this.coupon = coupon;
        this.selected = coupon != null && selected;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Applies (use true) or drops the offered coupon and tells the listener. */
    public void pick(boolean use) {
        selected = use && coupon != null;
        if (listener != null) {
            listener.onCouponPicked(selected ? coupon : null);
        }
    }
}
