/*
 * Searches Giphy page by page and downloads GIFs to local files. A subclass fills the static
 * BASE_URL and saveDir, which all instances share, while each instance keeps its own search state:
 * query, offset, loading flag and the call in flight. searchGifs or loadNextPage enqueues an
 * OkHttp request, and parse turns the JSON into GifInfo items. finishPage then moves the result to
 * the main thread, where that state is updated and the listener called. download streams a GIF
 * into a .tmp file beside the path from getFilePath, renames it when complete, and posts progress
 * and the outcome to a handler.
 */
package com.taltalia.myeditor.template.giphy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Giphy search and download shared by GiphyGifs and GiphyStickers: the subclass sets BASE_URL
 * (the Giphy endpoint) and saveDir (where downloaded GIFs go) on first use. Pages of results go to a
 * GifListener; a download reports progress through DownloadCallback.onResult(percent, url) and ends
 * with onError(filePath) (the name the callers treat as "file ready"), or onCancel() when it fails.
 */
public class GiphyBase {
    /** Category id the template screens pass for the downloaded Giphy stickers. */
    public static final String CATEGORY_GIPHY = "giphy";

    /**
     * Both stay null until a subclass sets them. While BASE_URL is null, loadNextPage does
     * nothing, and getFilePath uses an empty folder, giving just the separator and the file name.
     */
    protected static String BASE_URL;
    protected static String saveDir;

    /**
     * Sent as the limit of every page request.
     */
    private static final int PAGE_SIZE = 24;
    /**
     * A single client shared by all instances, created lazily by client().
     */
    private static OkHttpClient client;

    /**
     * Bound to the main looper, so finishPage and the default download callbacks run on the UI
     * thread, which is where offset, loading and currentCall change after a response.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String query;
    /**
     * Number of results already received for the current query, sent as the next request's offset.
     */
    private int offset;
    /**
     * True while a page request is out, so a second loadNextPage is ignored until finishPage
     * clears it.
     */
    private boolean loading;
    /**
     * The page request whose result is still wanted; finishPage discards the result of any other
     * call.
     */
    private Call currentCall;

    protected GiphyBase() {
    }

    public static boolean isGiphyCategory(String categoryId) {
        return CATEGORY_GIPHY.equals(categoryId);
    }

    /** Local GIF files as items (imagePath = gifUrl = previewUrl = the file). */
    public static List<GifInfo> toGifInfoList(String[] paths) {
        List<GifInfo> list = new ArrayList<GifInfo>();
        if (paths == null) {
            return list;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            GifInfo info = new GifInfo();
            info.imagePath = path;
            info.gifUrl = path;
            info.previewUrl = path;
            list.add(info);
        }
        return list;
    }

    /** Where the GIF of that url or path is (or will be) saved. */
    public static String getFilePath(String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) {
            return "";
        }
        // A path already under saveDir comes back unchanged, so a saved file maps to itself.
        if (saveDir != null && urlOrPath.startsWith(saveDir)) {
            return urlOrPath;
        }
        // Example: ".../media/abc123/giphy.gif?cid=9" loses its query. Its last part, giphy.gif,
        // sits under abc123 rather than "media", so the name becomes abc123.gif and the result is
        // saveDir, separator, abc123.gif.
        String name = urlOrPath;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // Giphy urls end in /media/<id>/<name>.gif: the id keeps the file names apart.
        String[] parts = name.split("/");
        String fileName = parts[parts.length - 1];
        if (parts.length >= 2 && fileName.endsWith(".gif") && !"media".equals(parts[parts.length - 2])) {
            fileName = parts[parts.length - 2] + ".gif";
        }
        // Names not ending in .gif (case ignored) get it appended, e.g. "clip" becomes "clip.gif".
        if (!fileName.toLowerCase().endsWith(".gif")) {
            fileName = fileName + ".gif";
        }
        return (saveDir == null ? "" : saveDir) + File.separator + fileName;
    }

    /**
     * Synchronized so that threads asking for the client at the same time still share one
     * instance.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Starts a new search: the next page comes from offset 0. */
    public void initSearch() {
        // Only resets paging: the query is kept and a request in flight is not cancelled.
        offset = 0;
        loading = false;
    }

    public void searchGifs(String text, GifListener listener) {
        query = text;
        offset = 0;
        // Cancelling and clearing the old call makes finishPage drop its late result, and clearing
        // loading lets the new first page go out at once.
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
        loading = false;
        loadNextPage(listener);
    }

    /** The next page of the current search, or of the trending list when there is no search. */
    public void loadNextPage(final GifListener listener) {
        if (loading || BASE_URL == null) {
            return;
        }
        // An empty query asks for BASE_URL/trending; any other query asks for BASE_URL/search with
        // q added. A URL that cannot be parsed ends the call with no page and no listener call.
        HttpUrl base = HttpUrl.parse(BASE_URL + (TextUtils.isEmpty(query) ? "/trending" : "/search"));
        if (base == null) {
            return;
        }
        HttpUrl.Builder builder = base.newBuilder()
                .addQueryParameter("limit", String.valueOf(PAGE_SIZE))
                .addQueryParameter("offset", String.valueOf(offset));
        if (!TextUtils.isEmpty(query)) {
            builder.addQueryParameter("q", query);
        }
        // Set before enqueueing and cleared only in finishPage, so both the failure and the
        // response paths end there.
        loading = true;
        final Call pageCall = client().newCall(new Request.Builder().url(builder.build()).build());
        currentCall = pageCall;
        pageCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request still ends the page, with an empty list: the listener is told
                // and offset does not move.
                finishPage(pageCall, listener, new ArrayList<GifInfo>());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<GifInfo> list = new ArrayList<GifInfo>();
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        // A non-2xx answer, a missing body or JSON that parse rejects each leave
                        // the list empty.
                        list = parse(body.string());
                    }
                } catch (Exception ignore) {
                } finally {
                    response.close();
                }
                finishPage(pageCall, listener, list);
            }
        });
    }

    private void finishPage(final Call call, final GifListener listener, final List<GifInfo> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The page of a call that searchGifs has since replaced is dropped here, leaving
                // the newer call's state untouched.
                if (call != currentCall) {
                    return;
                }
                currentCall = null;
                // Advances by the count received: after two pages of 24, the next request asks
                // from offset 48.
                offset += list.size();
                loading = false;
                if (listener != null) {
                    listener.onGifsLoaded(list);
                }
            }
        });
    }

    /**
     * Entries without an images object or an original rendition are skipped. When a fixed_width
     * rendition exists, it supplies the preview url, imagePath, width and height; otherwise the
     * original's values are used. Missing fields become "" or 0 through optString and optInt.
     */
    static List<GifInfo> parse(String json) throws Exception {
        List<GifInfo> list = new ArrayList<GifInfo>();
        JSONArray data = new JSONObject(json).optJSONArray("data");
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject images = data.getJSONObject(i).optJSONObject("images");
            if (images == null) {
                continue;
            }
            JSONObject original = images.optJSONObject("original");
            JSONObject preview = images.optJSONObject("fixed_width");
            if (original == null) {
                continue;
            }
            GifInfo info = new GifInfo();
            info.gifUrl = original.optString("url");
            info.previewUrl = preview != null ? preview.optString("url") : info.gifUrl;
            info.imagePath = info.previewUrl;
            info.width = (preview != null ? preview : original).optInt("width");
            info.height = (preview != null ? preview : original).optInt("height");
            list.add(info);
        }
        return list;
    }

    public void downloadGif(Context context, GifInfo info, DownloadCallback callback) {
        download(context, info, callback, mainHandler);
    }

    /**
     * Downloads info.gifUrl into saveDir; callbacks run on the handler's thread. A file already
     * there is reported at once.
     */
    public void download(Context context, final GifInfo info, final DownloadCallback callback, Handler handler) {
        // A null handler falls back to the main thread.
        final Handler h = handler != null ? handler : mainHandler;
        if (info == null || TextUtils.isEmpty(info.gifUrl)) {
            post(h, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onCancel();
                }
            });
            return;
        }
        final String target = getFilePath(info.gifUrl);
        // onStart runs at once on the calling thread, before the check for an existing file; every
        // later callback is posted to h.
        if (callback != null) {
            callback.onStart();
        }
        // A file already at the target counts as finished: no request is made, and its path is
        // reported as for a completed download.
        if (new File(target).exists()) {
            info.downloadProgress = 100;
            post(h, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(target);
                }
            });
            return;
        }
        client().newCall(new Request.Builder().url(info.gifUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(h, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onCancel();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                File out = new File(target);
                // Bytes go to target.tmp first, so a file only appears under the target name once
                // it is complete, which the existence check above relies on.
                File tmp = new File(target + ".tmp");
                boolean ok = false;
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        File dir = out.getParentFile();
                        if (dir != null && !dir.exists()) {
                            dir.mkdirs();
                        }
                        // contentLength is -1 when unknown; then no progress is posted and only
                        // the final result arrives.
                        long total = body.contentLength();
                        long done = 0;
                        int lastPercent = -1;
                        InputStream in = body.byteStream();
                        FileOutputStream fos = new FileOutputStream(tmp);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                fos.write(buf, 0, n);
                                done += n;
                                if (total > 0) {
                                    // Example: with 20000 bytes in total, reads ending at 8192,
                                    // 16384 and 20000 give 40, 81 and 100. lastPercent keeps a
                                    // repeated value from being posted twice.
                                    final int percent = (int) (done * 100 / total);
                                    if (percent != lastPercent) {
                                        lastPercent = percent;
                                        post(h, new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) callback.onResult(percent, info.gifUrl);
                                            }
                                        });
                                    }
                                }
                            }
                        } finally {
                            fos.close();
                            in.close();
                        }
                        // ok becomes true only when the rename succeeds. Every other path leaves
                        // it false, and the finally block then deletes the partial .tmp file.
                        ok = tmp.renameTo(out);
                    }
                } catch (IOException ignore) {
                } finally {
                    response.close();
                    if (!ok) {
                        tmp.delete();
                    }
                }
                final boolean success = ok;
                post(h, new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (success) {
                            // Progress is set to 100 only on success, on the handler's thread.
                            info.downloadProgress = 100;
                            callback.onError(target);
                        } else {
                            callback.onCancel();
                        }
                    }
                });
            }
        });
    }

    private static void post(Handler handler, Runnable r) {
        handler.post(r);
    }
}
