package com.taltalia.mobile.platform.school.api.model;

public class TutorialVideoLabelResult {
}
