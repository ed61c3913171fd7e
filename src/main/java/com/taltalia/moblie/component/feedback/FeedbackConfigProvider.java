package com.taltalia.moblie.component.feedback;

import com.taltalia.moblie.component.feedback.config.FeedbackAppConfig;
import com.taltalia.moblie.component.feedback.config.FeedbackUiConfig;

/**
 * Gives the feedback component its configuration; asked each time a page opens.
 */
public interface FeedbackConfigProvider {
    FeedbackUiConfig getUiConfig();

    FeedbackAppConfig getAppConfig();

    FeedbackCallback getCallback();
}
