package com.taltalia.xyvideoplayer.proxy;

import android.content.Context;
import android.net.Uri;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.xyvideoplayer.proxy.file.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local proxy server with file caching functionality.
 */
public class ProxyServer {

	private CacheLayout cacheLayout;
	private int port;
	private Object lock;
	private PingChecker pinger;

	private Map<String, SourceWorker> workers;

	private ServerSocket serverSocket;
	private ExecutorService requestPool;
	private Thread acceptThread;

	/**
	 * Starts the proxy on 127.0.0.1 (a free port), caching videos in the app's cache folder
	 * ("video-cache", at most 512 MB, least recently used files removed first).
	 */
	public ProxyServer(Context context) {
		this(new File(context.getApplicationContext().getCacheDir(), "video-cache"), 512L * 1024 * 1024);
	}

	public ProxyServer(File cacheDir, long maxCacheSize) {
		cacheLayout = new CacheLayout();
		cacheLayout.cacheDir = cacheDir;
		cacheLayout.diskUsage = new com.taltalia.xyvideoplayer.proxy.file.TotalSizeLruDiskUsage(maxCacheSize);
		cacheLayout.fileNameGenerator = new com.taltalia.xyvideoplayer.proxy.file.Md5FileNameGenerator();
		lock = new Object();
		workers = new ConcurrentHashMap<>();
		try {
			CacheUtils.makeDir(cacheDir);
			serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
			port = serverSocket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException("Error starting local proxy server", e);
		}
		pinger = new PingChecker("127.0.0.1", port);
		requestPool = Executors.newFixedThreadPool(8);
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop();
			}
		}, "VideoProxyServer");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	private void acceptLoop() {
		while (!Thread.currentThread().isInterrupted() && !serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				requestPool.submit(new ProxyRequestHandler(socket, cacheLayout));
			} catch (IOException e) {
				if (serverSocket.isClosed()) {
					return;
				}
			}
		}
	}

	public int getPort() {
		return port;
	}


	private String buildProxyUrl(String url) {
		return String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", port, ProxyUrlEncoder.encode(url));
	}


	/**
	 * Same result as CacheLayout.getCacheFile.
	 */
	private File getCacheFile(String url) {
		String fileName = cacheLayout.fileNameGenerator.generate(url);
		return new File(cacheLayout.cacheDir, fileName);
	}

	/**
	 * Touch failures are only logged, so serving a cached file never fails on them.
	 */
	private void touchFile(File file) {
		try {
			cacheLayout.diskUsage.touch(file);
		} catch (IOException e) {
			LogUtilsV2.e("Error touching file " + file, e);
		}
	}

	private boolean isAlive() {
		// A failed ping makes getProxyUrl hand back the original url unchanged.
		return pinger.ping(3, 70);
	}


	/**
	 * Returns url that wraps the original url and should be used by the player.
	 * If the file for this url is cached, a file:// uri is returned.
	 *
	 * @param url url to be proxied.
	 * @return proxied url or origin url if the proxy is not alive
	 */
	public String getProxyUrl(String url) {
		return getProxyUrl(url, true);
	}


	/**
	 * Checks whether the cache file for {@code url} exists.
	 *
	 * @param url an url used as part of file name for cache.
	 * @return true if the cache file exists.
	 */
	public boolean isCached(String url) {
		// A null url throws here instead of reaching the name generator.
		Preconditions2.checkNotNull(url, "Url can't be null!");
		return getCacheFile(url).exists();
	}

	public long getCachedLength(String url) {
		Preconditions2.checkNotNull(url, "Url can't be null!");

		try {
			// Any length lookup failure is reported as 0.
			return CacheUtils.getFileLength(cacheLayout.getCacheFile(url));
		} catch (ProxyCacheException e) {
			e.printStackTrace();
		}
		return 0L;
	}


	/**
	 * Returns url that wraps the original url and should be used by the player.
	 * If {@code allowCachedFileUri} is true and the file for this url is cached, a file:// uri is returned.
	 *
	 * @param url               an url to be proxied.
	 * @param allowCachedFileUri {@code true} if allow to return file:// uri if file is cached
	 * @return proxied url or origin url if the proxy is not alive
	 */
	public String getProxyUrl(String url, boolean allowCachedFileUri) {
		// A cached file wins over the proxy and is touched through diskUsage before its uri is
		// returned.
		if (allowCachedFileUri && isCached(url)) {
			File cacheFile = getCacheFile(url);
			touchFile(cacheFile);
			return Uri.fromFile(cacheFile).toString();
		}

		return isAlive() ? buildProxyUrl(url) : url;
	}


	/**
	 * Shuts down all source workers and forgets them.
	 */
	public void shutdown() {
		// Holding lock keeps the map from changing while each worker is shut down and the map is
		// cleared.
		synchronized (lock) {
			for (SourceWorker worker : workers.values()) {
				worker.shutdown();
			}
			workers.clear();
		}
		if (acceptThread != null) {
			acceptThread.interrupt();
		}
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException ignored) {
		}
		if (requestPool != null) {
			requestPool.shutdownNow();
		}
	}

}
