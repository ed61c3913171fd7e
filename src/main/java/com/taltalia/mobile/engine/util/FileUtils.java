package com.taltalia.mobile.engine.util;

/**
 * Same file helpers as FileUtils2 (its twin under another name): createMultilevelDirectory,
 * isFileExisted ... are inherited from it.
 */
public class FileUtils extends FileUtils2 {
}
