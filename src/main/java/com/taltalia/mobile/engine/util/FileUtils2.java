package com.taltalia.mobile.engine.util;

public class FileUtils2 {
}
