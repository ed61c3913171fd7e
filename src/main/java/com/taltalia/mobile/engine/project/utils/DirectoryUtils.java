package com.taltalia.mobile.engine.project.utils;

public class DirectoryUtils {
}
