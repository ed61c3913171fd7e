package com.taltalia.mobile.engine.project.cursor;

public class ClipCursor {
}
