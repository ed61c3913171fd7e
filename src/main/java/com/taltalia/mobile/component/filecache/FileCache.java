package com.taltalia.mobile.component.filecache;

public class FileCache {
}
