package com.taltalia.mobile.engine.util;

public class FileTypeUtils {
}
