package com.taltalia.myeditor.editor.utils;

public class ClipSpeedUtils {
}
