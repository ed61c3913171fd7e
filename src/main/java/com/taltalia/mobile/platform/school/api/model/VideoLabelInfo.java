package com.taltalia.mobile.platform.school.api.model;

public interface VideoLabelInfo {
}
