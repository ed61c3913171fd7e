/*
 * Holds one file's path and exposes it through a getter.
 */
package com.taltalia.myeditor.explorer;

/**
 * 封装文件属性
 */

public class FileEntry {

	private String filePath;
    
	public String getFilePath() {
		return filePath;
	}
}
