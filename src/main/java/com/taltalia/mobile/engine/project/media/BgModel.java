package com.taltalia.mobile.engine.project.media;

/** The project's clip background template (a background picture template applied to its clips); null path for none. */
public class BgModel {
    private final String bgTemplatePath;

    public BgModel(String bgTemplatePath) {
        this.bgTemplatePath = bgTemplatePath;
    }

    public String getBgTemplatePath() {
        return bgTemplatePath;
    }
}
