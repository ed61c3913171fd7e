package com.taltalia.xyvideoplayer.proxy;

import com.taltalia.xyvideoplayer.proxy.file.DiskUsage;
import com.taltalia.xyvideoplayer.proxy.file.FileNameGenerator;

import java.io.File;

/**
 * Cache directory, file naming and disk usage of the proxy cache.
 */
class CacheLayout {
	public File cacheDir;
	public DiskUsage diskUsage;
	public FileNameGenerator fileNameGenerator;

	/**
	 * The name comes entirely from fileNameGenerator; the file is not checked for existence.
	 */
	File getCacheFile(String url) {
		String name = fileNameGenerator.generate(url);
		return new File(cacheDir, name);
	}
}
