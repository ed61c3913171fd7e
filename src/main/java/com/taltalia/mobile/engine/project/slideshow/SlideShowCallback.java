package com.taltalia.mobile.engine.project.slideshow;

public interface SlideShowCallback {
    /**
     * 加载完成后的回调
     *
     * @param project  加载成功的 SlideShowProject 不为空
     */
    void onLoadSuccess(SlideShowProject project);

    /**
     * 加载失败
     *
     * @param result 不为空
     */
    void onLoadFailed(SlideShowResult result);

}
