package com.taltalia.myeditor.router.privacy;

/**
 * @Description : dialog 关闭监听
 */
public interface IDialogDismissListener {
    /**
     * Reports no outcome; agree or disagree comes through IPrivacyListener.
     */
    void onDismiss();
}
