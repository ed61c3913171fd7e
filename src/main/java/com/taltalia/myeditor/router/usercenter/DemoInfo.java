package com.taltalia.myeditor.router.usercenter;

import androidx.lifecycle.MutableLiveData;

/**
 * State of the demo draft row in the drafts list. downloadState: 0 not prepared yet (download
 * button), 1 preparing (progress bar), 2 ready. progress: percent while preparing.
 */
public class DemoInfo {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_READY = 2;

    public final MutableLiveData<Float> progress = new MutableLiveData<>(0f);
    public final MutableLiveData<Integer> downloadState = new MutableLiveData<>(STATE_IDLE);
}
