package com.taltalia.myeditor.common;

/**
 * Posted by ToastUtils after it cancelled the toast on screen: shows the current toast.
 */
class AccessChecker implements Runnable {

    static final AccessChecker INSTANCE = new AccessChecker();

    @Override
    public void run() {
        ToastUtils.showCurrentToast();
    }
}
