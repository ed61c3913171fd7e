/*
 * Opens an HTTP resource from a byte offset, following up to five 301, 302 or 303 redirects, and
 * reads it through an 8192-byte buffered stream. The transport is fixed at construction: OkHttp
 * when VideoPlayerManager is initialized, otherwise HttpURLConnection. Calls go open, then read
 * until it returns -1, then close, and read before a successful open throws. Each open stores the
 * resource's total length and mime type in the SourceInfoStore, and later instances for the same
 * url read them back in their constructor.
 */
package com.taltalia.xyvideoplayer.proxy;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.xyvideoplayer.library.VideoPlayerManager;
import com.taltalia.xyvideoplayer.proxy.headers.HeaderInjector;
import com.taltalia.xyvideoplayer.proxy.headers.HeaderInjectorImpl;
import com.taltalia.xyvideoplayer.proxy.storage.SourceInfoStorage;
import com.taltalia.xyvideoplayer.proxy.storage.SourceInfoStore;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

/**
 * {@link Source} that reads an http resource, through the OkHttp client
 * when the video player manager is initialized, else through HttpURLConnection.
 */
public class HttpSource implements Source {

	/**
	 * Replaced by each open; its url stays the one given to the constructor, even after redirects.
	 */
	private SourceInfo sourceInfo;
	private final SourceInfoStore sourceInfoStore;
	private final HeaderInjector headerInjector;
	/**
	 * Used only on the HttpURLConnection path.
	 */
	private HttpURLConnection connection;
	private InputStream inputStream;

	private boolean useOkHttp;
	/**
	 * Used only on the OkHttp path, and kept so close can release it.
	 */
	private Response response;

	public HttpSource(String url) {
		this(url, SourceInfoStorage.createDefault());
	}

	public HttpSource(String url, SourceInfoStore sourceInfoStore) {
		this(url, sourceInfoStore, new HeaderInjectorImpl());
	}

	public HttpSource(String url, SourceInfoStore sourceInfoStore, HeaderInjector headerInjector) {
		this.sourceInfoStore = Preconditions2.checkNotNull(sourceInfoStore);
		this.headerInjector = Preconditions2.checkNotNull(headerInjector);
		// Info saved by an earlier open is reused; otherwise Integer.MIN_VALUE stands as the
		// length until open replaces it.
		SourceInfo sourceInfo = sourceInfoStore.get(url);
		this.sourceInfo = sourceInfo != null ? sourceInfo :
				new SourceInfo(url, Integer.MIN_VALUE, ProxyUrlEncoder.getMimeType(url));

		// Checked once, so a later initialization of VideoPlayerManager does not switch this
		// instance to OkHttp.
		useOkHttp = VideoPlayerManager.getInstance().isInitialized();
	}


	/**
	 * A 200 carries the whole body, so Content-Length is the total. A 206 starts at offset, so
	 * offset 1000 with Content-Length 9000 gives 10000. Any other code keeps the previously known
	 * length.
	 */
	private long calcLength(HttpURLConnection conn, long offset, int responseCode) throws IOException {
		long contentLen = getContentLength(conn);
		switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				return contentLen;
			case HttpURLConnection.HTTP_PARTIAL:
				return offset + contentLen;
			default:
				return sourceInfo.length;
		}
	}

	/**
	 * Follows the same rules as the HttpURLConnection variant, reading Content-Length from the
	 * OkHttp response.
	 */
	private long calcLength(Response conn, long offset, int responseCode) throws IOException {
		long contentLen = getResponseLength(conn);
		switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				return contentLen;
			case HttpURLConnection.HTTP_PARTIAL:
				return offset + contentLen;
			default:
				return sourceInfo.length;
		}
	}

	// Adds the injected headers to every request of the client
	private void addHeaders(OkHttpClient.Builder builder, String url) {
		// Headers are fetched once for the source url, so requests that follow a redirect still
		// carry the headers computed for the original url.
		final Map<String, String> headers = headerInjector.getHeaders(url);
		Interceptor interceptor = new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request request = chain.request();
				// The request is rebuilt with its own method and body; addHeader appends, so a
				// header already on the request is not replaced.
				Request.Builder builder = chain.request().newBuilder().method(request.method(), request.body());
				for (Map.Entry<String, String> header : headers.entrySet()) {
					builder.addHeader(header.getKey(), header.getValue());
				}
				return chain.proceed(builder.build());
			}
		};
		builder.addInterceptor(interceptor);
	}

	private void applyHeaders(HttpURLConnection conn, String url) {
		Map<String, String> headers = headerInjector.getHeaders(url);

		for (Map.Entry<String, String> header : headers.entrySet()) {
			// Unlike the OkHttp path, headers are looked up again for each redirected url, and
			// setRequestProperty replaces earlier values.
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
	}

	private long getResponseLength(Response conn) {
		String contentLengthValue = conn.header("Content-Length");
		// A missing Content-Length yields -1.
		return contentLengthValue == null ? -1 : Long.parseLong(contentLengthValue);
	}

	private long getContentLength(HttpURLConnection conn) {
		String contentLengthValue = conn.getHeaderField("Content-Length");
		return contentLengthValue == null ? -1 : Long.parseLong(contentLengthValue);
	}

	private HttpURLConnection openConnection2(long offset, int timeout) throws IOException, ProxyCacheException {
		HttpURLConnection connection;
		boolean redirected;
		int redirectCount = 0;
		String url = this.sourceInfo.url;
		do {
			LogUtilsV2.d("Open connection " + (offset > 0 ? " with offset " + offset : "") + " to " + url);
			connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
			applyHeaders(connection, url);
			// Range is sent only for a positive offset, so offset 0 asks for the whole resource.
			if (offset > 0) {
				connection.setRequestProperty("Range", "bytes=" + offset + "-");
			}
			// open passes -1, which leaves the connection's default timeouts in place.
			if (timeout > 0) {
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
			}
			int code = connection.getResponseCode();
			redirected = code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER;
			if (redirected) {
				// The next pass opens the Location url, and the redirect connection is
				// disconnected first.
				url = connection.getHeaderField("Location");
				redirectCount++;
				connection.disconnect();
			}
			// The count starts at 0, so five redirects are followed and the sixth throws.
			if (redirectCount > 5) {
				throw new ProxyCacheException("Too many redirects: " + redirectCount);
			}
		} while (redirected);

		return connection;
	}

	private Response openResponse(long offset, int timeout) throws IOException, ProxyCacheException {
		Response response;
		boolean redirected;
		int redirectCount = 0;
		String url = this.sourceInfo.url;

		OkHttpClient.Builder builder = VideoPlayerManager.getInstance().getClientFactory();
		addHeaders(builder, url);
		// open passes -1 here too, so the client builder's own timeouts stay.
		if (timeout > 0) {
			builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
			builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
		}

		OkHttpClient client = builder.build();

		do {
			// Unlike the HttpURLConnection path, Range is sent even at offset 0 as bytes=0-, so
			// the server may answer 206, and calcLength then adds 0.
			response = FirebasePerfOkHttpClient.execute(client.newCall(
					new Request.Builder().url(url).get().addHeader("Range", "bytes=" + offset + "-").build()));
			int code = response.code();
			redirected = code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER;
			if (redirected) {
				url = response.header("Location");
				redirectCount++;
				try {
					// Each redirect response is closed before the next request, and a failing
					// close is only logged.
					response.close();
				} catch (Exception e) {
					LogUtilsV2.e("openOkHttpClient closed error:" + e.getMessage());
				}
			}
			if (redirectCount > 5) {
				throw new ProxyCacheException("Too many redirects: " + redirectCount);
			}
		} while (redirected);

		return response;

	}

	public void close() throws ProxyCacheException {
		try {
			// Only the object the chosen transport created is released; on the HttpURLConnection
			// path the method returns right after disconnect.
			if (!useOkHttp && connection != null) {
				connection.disconnect();
				return;
			}
			if (response != null) {
				try {
					response.close();
				} catch (IllegalStateException e) {
					LogUtilsV2.d("close closed error:" + e.getMessage());
				}
			}
		} catch (NullPointerException | IllegalArgumentException e) {
			// Null-pointer and illegal-argument failures while closing are rethrown unchecked,
			// while index-out-of-bounds failures are logged and swallowed.
			String message = "Wait... but why? WTF!? " +
					"Really shouldn't happen any more after fixing https://github.com/example-dev/AndroidVideoCache/issues/43. " +
					"If you read it on your device log, please, notify me example-dev@mail.example or create issue here " +
					"https://github.com/example-dev/AndroidVideoCache/issues.";
			throw new RuntimeException(message, e);
		} catch (ArrayIndexOutOfBoundsException e) {
			LogUtilsV2.e("Error closing connection correctly. Should happen only on Android L. " +
					"If anybody know how to fix it, please visit https://github.com/example-dev/AndroidVideoCache/issues/88. " +
					"Until good solution is not know, just ignore this issue :(", e);
		}
	}

	public void open(long offset) throws ProxyCacheException {
		try {
			String mime;
			if (useOkHttp) {
				response = openResponse(offset, -1);
				mime = response.header("content-type");
				inputStream = new BufferedInputStream(response.body().byteStream(), 8192);
				long length = calcLength(response, offset, response.code());
				// SourceInfo is replaced rather than changed, carrying this response's length and
				// mime type, and is saved under the unchanged url.
				sourceInfo = new SourceInfo(sourceInfo.url, length, mime);
				this.sourceInfoStore.put(sourceInfo.url, sourceInfo);

			} else {
				connection = openConnection2(offset, -1);
				mime = connection.getContentType();
				inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
				long length = calcLength(connection, offset, connection.getResponseCode());
				sourceInfo = new SourceInfo(sourceInfo.url, length, mime);
				this.sourceInfoStore.put(sourceInfo.url, sourceInfo);
			}
		} catch (IOException e) {
			// Only IOException is wrapped here; the too-many-redirects ProxyCacheException passes
			// through unchanged.
			String url = sourceInfo.url;
			throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
		}
	}

	public int read(byte[] buffer) throws ProxyCacheException {
		// Still null until open gets far enough to set it.
		if (inputStream == null) {
			String url = sourceInfo.url;
			throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
		}
		try {
			// Returns the number of bytes copied into buffer, or -1 at the end of the stream.
			return inputStream.read(buffer, 0, buffer.length);
		} catch (InterruptedIOException e) {
			// SocketTimeoutException is a subclass of InterruptedIOException, so a read timeout
			// also surfaces as an interruption.
			String url = sourceInfo.url;
			throw new InterruptedProxyCacheException("Reading source " + url + " is interrupted", e);
		} catch (IOException e) {
			String url = sourceInfo.url;
			throw new ProxyCacheException("Error reading data from " + url, e);
		}
	}

	@Override
	public String toString() {
		return "HttpUrlSource{sourceInfo='" + sourceInfo + "}";
	}

}
