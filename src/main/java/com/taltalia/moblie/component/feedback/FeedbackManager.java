package com.taltalia.moblie.component.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.taltalia.moblie.component.feedback.config.FeedbackUiConfig;

import io.reactivex.Single;

/**
 * Entry of the feedback component. This build has no in-app feedback pages: creating a feedback
 * or opening the list goes to the app's email feedback (FeedbackCallback.sendEmail), and there is
 * never an unread reply.
 */
public final class FeedbackManager {

    public static final FeedbackManager INSTANCE = new FeedbackManager();

    private volatile FeedbackConfigProvider configProvider;

    private FeedbackManager() {
    }

    public void setConfigProvider(FeedbackConfigProvider provider) {
        this.configProvider = provider;
    }

    public FeedbackConfigProvider getConfigProvider() {
        return configProvider;
    }

    boolean isEnabled() {
        FeedbackConfigProvider provider = configProvider;
        if (provider == null) {
            return false;
        }
        FeedbackUiConfig ui = provider.getUiConfig();
        return ui == null || ui.isEnabled();
    }

    /**
     * @return false when feedback is off or no mail app could be opened
     */
    public boolean startFeedbackCreate(Activity activity) {
        FeedbackConfigProvider provider = configProvider;
        if (activity == null || !isEnabled() || provider.getCallback() == null) {
            return false;
        }
        try {
            provider.getCallback().sendEmail(activity);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean startFeedbackList(Activity activity) {
        return startFeedbackCreate(activity);
    }

    /**
     * Whether support answered a feedback; email feedback has no reply channel in the app.
     */
    public Single<Boolean> hasNewMessage() {
        return Single.just(false);
    }
}
