package com.taltalia.myeditor.sdk.utils;

/**
 * Kinds of project by theme type (the prjThemeType of a draft and the sub type of a theme
 * template): normal theme projects and the two slideshow kinds, "funny" and "story". Same codes
 * as the engine's ThemeType.
 */
public enum ProjectTypeUtils {
    THEME(0),
    FUNNY_THEME(1),
    STORY_THEME(2);

    public final int code;

    ProjectTypeUtils(int code) {
        this.code = code;
    }

    public static ProjectTypeUtils fromCode(int code) {
        for (ProjectTypeUtils type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public static boolean isThemeProject(int themeType) {
        return themeType == THEME.code;
    }

    /**
     * Funny and story projects are slideshows, edited in the slideshow editor.
     */
    public static boolean isSlideProject(int themeType) {
        return themeType == FUNNY_THEME.code || themeType == STORY_THEME.code;
    }

    public static boolean isSlideshowProject(int themeType) {
        return isSlideProject(themeType);
    }

    /**
     * A funny-template video is made from the template alone and cannot be re-edited.
     */
    public static boolean isNonEditableTheme(int themeType) {
        return themeType == FUNNY_THEME.code;
    }

    public static boolean isSupportedSubType(int subType) {
        return fromCode(subType) != null;
    }

    public static boolean isTemplateSubTypeSupported(int subType) {
        return isSupportedSubType(subType);
    }
}
