/*
 * Declares a single accessor through which an implementer supplies its tag title as a String.
 */
package com.taltalia.mobile.platform.school.api.model;

public interface XyFlowTagInfo {
    String getTagTitle();
}
