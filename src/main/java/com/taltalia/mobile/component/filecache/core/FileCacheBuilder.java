package com.taltalia.mobile.component.filecache.core;

public class FileCacheBuilder {
}
