/*
 * Holds three pixel values captured in onViewCreated and, when run from the view's message queue,
 * hands them unchanged to scrollRecyclerBy, which combines them into one horizontal scroll.
 */
package com.taltalia.myeditor.module.iap.business.home;

class ScrollRunnable implements Runnable {

    private final VipHomeFragment3 fragment;
    private final int current;
    private final int base;
    private final int offset;

    public ScrollRunnable(VipHomeFragment3 fragment, int current, int base, int offset) {
        this.fragment = fragment;
        this.current = current;
        this.base = base;
        this.offset = offset;
    }

    @Override
    public void run() {
        fragment.scrollRecyclerBy(current, base, offset);
    }
}
