/*
 * Keeps a list of online font templates and downloads each font into its own folder under the
 * app's files directory. loadTemplates flattens the template centre's font groups into fontList,
 * and download(ttid) looks the ttid up there, so a font can only be downloaded after a load has
 * filled the list. Each download is one OkHttp call, tracked in fontCalls by ttid; the body is
 * streamed to disk on OkHttp's thread, unpacked if it is a zip, and counts as a success only when
 * a .ttf or .otf file is then found. fontList, fontListeners and fontCalls are guarded by this
 * instance's monitor, and every listener call is posted to the main looper.
 */
package com.taltalia.myeditor.template.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.util.FileUtil;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.datacenter.TemplateMerger;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The online font templates of the subtitle style panel: the list comes from the template centre
 * (TemplateType.FONT groups), a font is downloaded by ttid from its url into the app's files
 * ("template_font/<ttid>", a zip is unpacked) and its font file is then the font path. Callbacks
 * come on the main thread. Also the base of template.download.TemplateDownloadManager, so the
 * panel hands its manager to the font list adapter.
 */
public class TemplateDownloadManager {

    /** One font download, by ttid. */
    public interface TemplateDownloadListener {
        /**
         * downsize is the running total of bytes written so far, not a percentage. The shown
         * callers ignore the boolean results of all three methods.
         */
        boolean onDownloadProgress(String ttid, int downsize);

        boolean onDownloadSuccess(String ttid);

        boolean onDownloadFailed(String ttid);
    }

    /** The font list: loading starts, the list is complete, a font changed state. */
    public interface DownloadListener {
        /**
         * The return values are ignored wherever this class calls these methods.
         */
        boolean onLoadStart();

        boolean onLoadComplete();

        boolean onLoadUpdate();
    }

    /**
     * Shared by every instance and created lazily by client(), so all font downloads go through
     * one OkHttp client.
     */
    private static OkHttpClient fontClient;

    private final Context fontContext;
    private final Handler fontHandler = new Handler(Looper.getMainLooper());
    private final List<TemplateInfo> fontList = new ArrayList<TemplateInfo>();
    /**
     * Listeners stay registered after their download ends; only release() clears them.
     */
    private final Map<String, List<TemplateDownloadListener>> fontListeners = new HashMap<String, List<TemplateDownloadListener>>();
    /**
     * An entry means that ttid's download is running; finishFont removes it, so the same ttid can
     * be downloaded again afterwards.
     */
    private final Map<String, Call> fontCalls = new HashMap<String, Call>();
    private DownloadListener loadListener;

    public TemplateDownloadManager(Context context) {
        // The context is only used for getFilesDir, so the application context is kept rather than
        // a possibly short-lived one.
        fontContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setDownloadListener(DownloadListener listener) {
        loadListener = listener;
    }

    /** The fonts last loaded (a copy). */
    public synchronized List<TemplateInfo> getTemplateList() {
        return new ArrayList<TemplateInfo>(fontList);
    }

    /** Loads the font templates of the template centre; onLoadComplete also when there are none. */
    public void loadTemplates() {
        final DownloadListener listener = loadListener;
        if (listener != null) {
            listener.onLoadStart();
        }
        TemplateMerger repository = TemplateManager.getTemplateRepository();
        // With no repository the previous fontList stays as it was, but onLoadComplete still
        // arrives so the panel stops waiting.
        if (repository == null) {
            // template centre not initialised yet: no online fonts
            postLoadComplete();
            return;
        }
        repository.queryTemplates(TemplateType.FONT, new ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
            @Override
            public void onSuccess(LoadOrigin origin, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> result) {
                // The result is built in a local list and swapped in under the lock, so
                // getTemplateList and find never see a half-filled list.
                List<TemplateInfo> fonts = new ArrayList<TemplateInfo>();
                if (result != null) {
                    for (LinkedHashMap<String, QETemplateInfo> group : result.values()) {
                        if (group == null) {
                            continue;
                        }
                        for (QETemplateInfo info : group.values()) {
                            // Entries without a templateCode are dropped because the ttid is the
                            // key for downloads, listeners and the font folder.
                            if (info != null && !TextUtils.isEmpty(info.templateCode)) {
                                fonts.add(toTemplateInfo(info));
                            }
                        }
                    }
                }
                // This is the same monitor as the synchronized methods, so it excludes find,
                // listenersOf and addDownloadListener.
                synchronized (TemplateDownloadManager.this) {
                    fontList.clear();
                    fontList.addAll(fonts);
                }
                postLoadComplete();
            }

            @Override
            public void onError(int code, String message) {
                // On error the previous list is kept and the listener is still told that loading
                // is complete.
                postLoadComplete();
            }
        });
    }

    private static TemplateInfo toTemplateInfo(QETemplateInfo info) {
        TemplateInfo font = new TemplateInfo();
        font.ttid = info.templateCode;
        font.tcid = info.tcid;
        font.strTitle = info.title;
        font.strIntro = info.intro;
        font.strIcon = info.icon;
        font.strPreviewurl = info.previewurl;
        font.strUrl = info.downUrl;
        font.strVer = info.version;
        // filesize wins when positive; for example, filesize 0 and size 1200 give 1200.
        font.nSize = info.filesize > 0 ? (int) info.filesize : info.size;
        return font;
    }

    /**
     * The runnable is always posted, even on the main thread, so onLoadComplete comes after
     * loadTemplates returns. The listener is read when the runnable runs, so release() before then
     * suppresses it.
     */
    private void postLoadComplete() {
        fontHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = loadListener;
                if (listener != null) {
                    listener.onLoadComplete();
                }
            }
        });
    }

    /**
     * An empty ttid or a null listener is ignored, and adding the same listener twice keeps only
     * one copy.
     */
    public synchronized void addDownloadListener(String ttid, TemplateDownloadListener listener) {
        if (TextUtils.isEmpty(ttid) || listener == null) {
            return;
        }
        List<TemplateDownloadListener> list = fontListeners.get(ttid);
        if (list == null) {
            list = new ArrayList<TemplateDownloadListener>();
            fontListeners.put(ttid, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Downloads the font ttid of the loaded list; its listeners hear progress and the end. */
    public void download(final String ttid) {
        // A ttid that is not in the loaded list, or that has no url, is reported as failed through
        // finishFont.
        TemplateInfo info = find(ttid);
        Request request = null;
        if (info != null && !TextUtils.isEmpty(info.strUrl)) {
            try {
                // Request.Builder.url throws IllegalArgumentException for a url it cannot parse;
                // that case is handled as a failure.
                request = new Request.Builder().url(info.strUrl).build();
            } catch (IllegalArgumentException e) {
                request = null;
            }
        }
        if (request == null) {
            finishFont(ttid, false);
            return;
        }
        final String url = info.strUrl;
        Call call;
        synchronized (this) {
            // The check and the put happen under one lock, so concurrent calls for one ttid start
            // only one call. A repeated call returns silently, and its listeners hear the running
            // download.
            if (fontCalls.containsKey(ttid)) {
                return;
            }
            // newCall only creates the call; enqueue outside the lock runs it on OkHttp's
            // dispatcher thread.
            call = client().newCall(request);
            fontCalls.put(ttid, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finishFont(ttid, false);
            }

            @Override
            public void onResponse(Call c, Response response) {
                boolean ok = false;
                // Runs on OkHttp's thread, so saving and unzipping never block the main thread.
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        ok = saveFont(ttid, url, body);
                    }
                } catch (Exception e) {
                    // Any exception thrown while saving or unpacking becomes a failed download.
                    ok = false;
                } finally {
                    // Closing in finally releases the connection whether saving succeeded or
                    // threw.
                    response.close();
                }
                finishFont(ttid, ok);
            }
        });
    }

    private boolean saveFont(String ttid, String url, ResponseBody body) throws Exception {
        File dir = fontDir(ttid);
        dir.mkdirs();
        // The file keeps the url's own name, so its extension decides below whether it gets
        // unzipped.
        String name = Uri2Name.of(url);
        File target = new File(dir, name);
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(target);
        boolean complete = false;
        try {
            byte[] buf = new byte[8192];
            int n;
            int done = 0;
            // Progress is posted once per read. For example, reads of 8192, 8192 and 3616 bytes
            // post 8192, 16384 and 20000.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                postProgress(ttid, done);
            }
            complete = true;
        } finally {
            out.close();
            in.close();
            // If the stream fails midway the partial file is deleted, and the exception still
            // reaches onResponse's catch.
            if (!complete) {
                target.delete();
            }
        }
        // Only a .zip is unpacked into the same folder and then deleted; any other file is left as
        // downloaded.
        if (name.toLowerCase().endsWith(".zip")) {
            FileUtil.unzip(target.getPath(), dir.getPath());
            target.delete();
        }
        // Success means a .ttf or .otf now exists in the folder. A zip without one reports
        // failure, and its unpacked files are left in the folder.
        return getFontPath(ttid) != null;
    }

    /** The file name at the end of the url ("font.zip" when it has none). */
    private static final class Uri2Name {
        /**
         * For "…/fonts/b.ttf?v=2" the query is cut and "b.ttf" returned. A url ending in "/" gives
         * an empty name, so "font.zip" is used.
         */
        static String of(String url) {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            return TextUtils.isEmpty(name) ? "font.zip" : name;
        }
    }

    /**
     * done is captured for each post, so listeners see the byte count reached at the moment of
     * that read.
     */
    private void postProgress(final String ttid, final int done) {
        fontHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TemplateDownloadListener l : listenersOf(ttid)) {
                    l.onDownloadProgress(ttid, done);
                }
            }
        });
    }

    /**
     * The call is removed before the callbacks are posted, so a new download of the same ttid can
     * start at once.
     */
    private void finishFont(final String ttid, final boolean success) {
        synchronized (this) {
            fontCalls.remove(ttid);
        }
        fontHandler.post(new Runnable() {
            @Override
            public void run() {
                // The copy from listenersOf lets a callback add listeners without disturbing this
                // loop.
                for (TemplateDownloadListener l : listenersOf(ttid)) {
                    if (success) {
                        l.onDownloadSuccess(ttid);
                    } else {
                        l.onDownloadFailed(ttid);
                    }
                }
                // onLoadUpdate follows every finished download, success or failure, so the font
                // list can refresh its states.
                DownloadListener listener = loadListener;
                if (listener != null) {
                    listener.onLoadUpdate();
                }
            }
        });
    }

    private synchronized List<TemplateDownloadListener> listenersOf(String ttid) {
        List<TemplateDownloadListener> list = fontListeners.get(ttid);
        // A copy is returned so it can be iterated outside the lock; an unknown ttid gives an
        // empty list.
        return list == null ? new ArrayList<TemplateDownloadListener>() : new ArrayList<TemplateDownloadListener>(list);
    }

    private synchronized TemplateInfo find(String ttid) {
        for (TemplateInfo info : fontList) {
            if (TextUtils.equals(ttid, info.ttid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The ttid is used directly as the folder name, for example files/template_font/<ttid>.
     */
    private File fontDir(String ttid) {
        return new File(new File(fontContext.getFilesDir(), "template_font"), ttid);
    }

    /** The downloaded font file (.ttf / .otf) of ttid, null when it is not downloaded. */
    public String getFontPath(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        // listFiles returns null when the folder does not exist, which here means not downloaded.
        File[] files = fontDir(ttid).listFiles();
        if (files == null) {
            return null;
        }
        // The first .ttf or .otf in listFiles order wins, matched case-insensitively.
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"))) {
                return f.getPath();
            }
        }
        return null;
    }

    /**
     * The font's name written in the font itself (white, or yellow when selected), null while the
     * font is not downloaded.
     */
    public Bitmap getFontBitmap(String ttid, boolean selected) {
        String path = getFontPath(ttid);
        if (path == null) {
            return null;
        }
        Typeface typeface;
        try {
            // createFromFile throws a RuntimeException for a file it cannot read as a font; no
            // bitmap is made then.
            typeface = Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return null;
        }
        TemplateInfo info = find(ttid);
        String text = info != null && !TextUtils.isEmpty(info.strTitle) ? info.strTitle : "Aa";
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(40f);
        paint.setColor(selected ? Color.YELLOW : Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width comes from the text's advance and height from ascent to descent. Each is at least
        // 1 because createBitmap rejects a zero size.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ascent is negative, so a baseline at -ascent puts the glyph tops at the bitmap's top.
        // For example, ascent -37 and descent 10 give height 47 and baseline y 37.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /** Stops the running font downloads and forgets the listeners. */
    public void release() {
        // The calls are copied and the maps cleared under the lock; cancel runs outside it. A
        // cancelled call ends in onFailure and goes through finishFont like any failure.
        List<Call> calls;
        synchronized (this) {
            calls = new ArrayList<Call>(fontCalls.values());
            fontCalls.clear();
            fontListeners.clear();
        }
        for (Call call : calls) {
            call.cancel();
        }
        loadListener = null;
    }

    /**
     * Synchronizes on the class, not on an instance, because the client is shared by all
     * instances.
     */
    private static synchronized OkHttpClient client() {
        if (fontClient == null) {
            fontClient = new OkHttpClient();
        }
        return fontClient;
    }
}
