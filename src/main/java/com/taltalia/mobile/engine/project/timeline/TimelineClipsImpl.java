package com.taltalia.mobile.engine.project.timeline;

public class TimelineClipsImpl {
}
