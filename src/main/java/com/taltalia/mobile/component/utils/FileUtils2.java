package com.taltalia.mobile.component.utils;

/**
 * Same file helpers as the engine's FileUtils2 (its twin): isFileExisted, isDirectoryExisted,
 * createMultilevelDirectory, deleteFile ... are inherited from it.
 */
public class FileUtils2 extends com.taltalia.mobile.engine.util.FileUtils2 {
}
