package com.taltalia.myeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.EngineController;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.taltalia.myeditor.origin.route.RouteConfigManager;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test (its name matches no Surefire include): the start command. Runs the app in
 * Robolectric from the launcher intent (the Application first, then the launcher activity),
 * prints the screen on top, then taps the views named in -Dtaps (comma separated, in order: an id
 * name, a text or a view class, "list#N" for the row at adapter position N of the list with that id, "back" for
 * the back key, "field=text" to type text into a field and press the keyboard's action key),
 * printing each new screen. It plays the rest of the device: a permission prompt is
 * answered as a user who allows it, a toast is printed, a finished activity's result goes to the one below, and
 * -Dmedia (comma-separated photo and video files) is the device's media store (HostMediaStore);
 * -Dview (a link or a video file) or -Dshare (a video file) starts the app as the system does when
 * the user opens that with it or shares it to it; -Dserver (a folder) is served by the content
 * server's stand-in (contentserver.ContentServer); the device's media framework reads any video or song
 * file and its recorder writes -Drecord (HostMediaFramework).
 * Where native graphics load (Linux x86_64) it also saves target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w360dp-h760dp", shadows = {HostMediaFramework.Retriever.class,
        HostMediaFramework.Player.class, HostMediaFramework.Recorder.class})
public class AppRunner {
    protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private ShadowActivity.PermissionsRequest answered;
    private int shot;
    private int toasts;

    @Test
    public void run() throws Exception {
        startAndTap();
    }

    /** Runs the start command with these taps, which end in the editor; the clips of its project. */
    protected List<ClipModelV2> editorClipsAfter(String taps) throws Exception {
        System.setProperty("taps", taps);
        try {
            startAndTap();
        } finally {
            System.clearProperty("taps");
        }
        assertEquals(EditorActivity.class, stack.peek().get().getClass());
        return ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject().getTimelineModel().getClipList();
    }

    private void startAndTap() throws Exception {
        // Retrofit hands its answers to the main thread on Android, which it knows by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        System.setProperty("java.vm.name", vm);
        // The device's BitmapFactory decodes pictures only: a video or song file gives no bitmap.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        String media = System.getProperty("media", "");
        if (!media.trim().isEmpty()) {
            HostMediaStore.serve(media);
        }
        String server = System.getProperty("server", "");
        if (!server.trim().isEmpty()) {
            serve(new java.io.File(server.trim()));
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String view = System.getProperty("view", "");
        String share = System.getProperty("share", "");
        if (!view.isEmpty() || !share.isEmpty()) {
            launch = fromOutside(view, share, System.getProperty("shareto", ""));
            if (launch == null) {
                return;
            }
        }
        start(launch, false);
        String taps = System.getProperty("taps", "");
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            if (!tap(name.trim())) {
                break;
            }
            follow();
        }
    }

    /**
     * Serves the folder on this machine's loopback and points the app's zone map at it: its "medi"
     * domain, which the HTTP core's requests go to, becomes the server's address.
     */
    public static ContentServer serve(java.io.File folder) throws java.io.IOException {
        ContentServer server = new ContentServer(folder);
        RouteConfigManager.getInstance().getZoneInfo();
        RouteConfigManager.getInstance().apply("{\"zone\":\"local\",\"zones\":[{\"zone\":\"local\","
                + "\"domainlist\":[{\"domain\":\"medi\",\"url\":\"" + server.url() + "\"}]}]}");
        tunnelGiphy(server);
        return server;
    }

    /**
     * Giphy's API and media hosts as this machine's network reaches them: the JVM's proxy for them is
     * a tunnel here that ends its TLS with a certificate made for the run (keytool), which the
     * JVM's trust store holds, and hands each request to the content server's stand-in.
     */
    private static void tunnelGiphy(ContentServer server) throws java.io.IOException {
        try {
            File store = File.createTempFile("giphy", ".p12");
            store.delete();
            String password = "giphy-tunnel";
            new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-alias", "giphy", "-keyalg", "RSA", "-dname", "CN=api.giphy.com", "-ext", "SAN=dns:api.giphy.com,dns:media.giphy.com",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", password)
                    .inheritIO().start().waitFor();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, password.toCharArray());
            }
            javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, password.toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            okhttp3.mockwebserver.MockWebServer tunnel = new okhttp3.mockwebserver.MockWebServer();
            java.util.logging.Logger.getLogger(okhttp3.mockwebserver.MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
            tunnel.useHttps(tls.getSocketFactory(), true);
            tunnel.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
                @Override
                public okhttp3.mockwebserver.MockResponse peek() { // the tunnel's answer to CONNECT
                    return new okhttp3.mockwebserver.MockResponse()
                            .setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }

                @Override
                public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                    if ("CONNECT".equals(request.getMethod())) {
                        return peek();
                    }
                    try {
                        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(
                                server.url() + request.getPath().substring(1)).openConnection(java.net.Proxy.NO_PROXY);
                        int status = call.getResponseCode();
                        try (java.io.InputStream in = status < 400 ? call.getInputStream() : call.getErrorStream()) {
                            okio.Buffer body = new okio.Buffer();
                            if (in != null) {
                                body.readFrom(in);
                            }
                            return new okhttp3.mockwebserver.MockResponse().setResponseCode(status).setBody(body);
                        }
                    } catch (java.io.IOException e) {
                        return new okhttp3.mockwebserver.MockResponse().setResponseCode(502);
                    }
                }
            });
            tunnel.start();
            java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new java.net.InetSocketAddress(tunnel.getHostName(), tunnel.getPort()));
            java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
                @Override
                public List<java.net.Proxy> select(java.net.URI uri) {
                    return Collections.singletonList(String.valueOf(uri.getHost()).matches("(api|media)\\.giphy\\.com") ? proxy : java.net.Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
                }
            });
        } catch (java.security.GeneralSecurityException | InterruptedException e) {
            throw new java.io.IOException(e);
        }
    }

    /**
     * What the system starts when the user opens a link or a video file with the app (-Dview) or
     * shares a video to it (-Dshare, to the share target labelled -Dshareto, else the first): the
     * app's activity whose intent filter takes it.
     */
    private static Intent fromOutside(String view, String share, String target) {
        Intent intent;
        if (!view.isEmpty()) {
            File file = new File(view);
            intent = file.isFile()
                    ? new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file.getAbsoluteFile()), "video/mp4")
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(view)).addCategory(Intent.CATEGORY_BROWSABLE);
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(share).getAbsoluteFile()));
        }
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            String label = String.valueOf(info.loadLabel(app.getPackageManager()));
            if (target.isEmpty() || target.equals(label)) {
                System.out.println("== the system opens " + intent.getAction() + " with " + info.activityInfo.name);
                return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        System.out.println("== no activity of the app takes " + intent);
        return null;
    }

    /** Taps the named view, a row of a named list ("list#2") or the back key; false if none is shown. */
    protected boolean tap(String name) {
        Activity top = stack.peek().get();
        layOut(topRoot(top));
        if (name.equals("back")) {
            System.out.println("== back");
            // The device's BACK key, down then up, through the window on top (a dialog's or the screen's).
            View root = topRoot(top);
            long now = android.os.SystemClock.uptimeMillis();
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            idle();
            return true;
        }
        if (name.contains("=")) {
            View field = find(topRoot(top), name.substring(0, name.indexOf('=')));
            if (field instanceof com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar) {
                // A board's slider (seekBar=66): its progress set, as a drag to there leaves it.
                System.out.println("== slide " + name);
                ((com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar) field).setProgress(Integer.parseInt(name.substring(name.indexOf('=') + 1)));
                idle();
                return true;
            }
            if (!(field instanceof TextView)) {
                System.out.println("== no field named \"" + name.substring(0, name.indexOf('=')) + "\" on this screen");
                return false;
            }
            System.out.println("== type " + name);
            ((TextView) field).setText(name.substring(name.indexOf('=') + 1));
            ((TextView) field).onEditorAction(((TextView) field).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            idle();
            return true;
        }
        int row = -1;
        String viewName = name;
        if (name.matches(".*#\\d+")) {
            row = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
            viewName = name.substring(0, name.lastIndexOf('#'));
        }
        View target = find(topRoot(top), viewName);
        if (target instanceof RecyclerView && row >= 0) {
            RecyclerView list = (RecyclerView) target;
            list.scrollToPosition(row);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            target = holder == null ? null : holder.itemView;
        } else if (target instanceof AdapterView && row >= 0) {
            AdapterView<?> list = (AdapterView<?>) target;
            View item = list.getChildAt(row - list.getFirstVisiblePosition());
            System.out.println("== tap " + name);
            list.performItemClick(item, row, list.getItemIdAtPosition(row));
            idle();
            return true;
        } else if (row >= 0) {
            target = nth(topRoot(top), viewName, new int[] {row}); // ClipView#2: the third view of that name
        }
        if (target == null) {
            System.out.println("== no view named \"" + name + "\" on this screen");
            return false;
        }
        System.out.println("== tap " + name);
        if (row >= 0) {
            touch(target); // a list may take its rows' taps through a touch listener
        } else {
            target.performClick();
        }
        idle();
        return true;
    }

    /**
     * As the device's next frame: what asked for a layout since the last one (rows a list added
     * after a board closed, say) is measured and laid out in the window at its size.
     */
    protected static void layOut(View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        requestAgain(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        idle();
    }

    /** Hands each pending layout request up to the window, parent first, as a request outside a layout pass does. */
    private static void requestAgain(View v) {
        if (v.isLayoutRequested()) {
            v.requestLayout();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            requestAgain(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * A finger's tap at the middle of the view, through its window (so touch listeners and gesture
     * detectors see it as they would); a view not laid out on the screen gets a click instead.
     */
    private static void touch(View target) {
        View root = target.getRootView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        if (target.getWidth() == 0 || target.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight() || x < 0 || y < 0) {
            if (!target.performClick() && target.getWidth() > 0) {
                // A view that takes taps in onTouchEvent only (a timeline clip), laid out past the window's edge: the tap goes to it.
                target.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, target.getWidth() / 2f, target.getHeight() / 2f, 0));
                target.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, target.getWidth() / 2f, target.getHeight() / 2f, 0));
            }
            return;
        }
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * As the system would after a tap: answers a permission request as a user who allows it, starts
     * the activities that were started, and when the top activity finished, hands its result to the
     * one below and shows that one again. Prints the screen on top.
     */
    protected void follow() throws Exception {
        Activity top = stack.peek().get();
        Application app = RuntimeEnvironment.getApplication();
        // Work on other threads may still post back: wait a second for it, up to five while a
        // dialog (a progress one, say) is up.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null && (i < 10
                || topDialog(top) != null); i++) {
            Thread.sleep(100);
            idle();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            View view = ShadowToast.getLatestToast().getView();
            System.out.println("== toast \"" + (view != null ? texts(view) : ShadowToast.getTextOfLatestToast()) + "\"");
        }
        allowPermissions(stack.peek());
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next); // the newest comes first
        }
        Set<Intent> forResult = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode >= 0) { // a plain startActivity asks with -1: no result comes back
                forResult.add(next.intent);
            }
        }
        started.removeIf(intent -> intent.getComponent() == null);
        if (started.size() > 1) {
            System.out.println("== " + started.size() + " activities started at once");
        }
        for (Intent next : started) {
            start(next, forResult.contains(next));
        }
        if (started.isEmpty() && top.isFinishing() && stack.size() > 1) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            ActivityController<? extends Activity> below = stack.peek();
            below.restart();
            Intent request = requests.remove(done.get());
            if (request != null) {
                shadowOf(below.get()).receiveResult(request, shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
            }
            below.resume();
            idle();
            follow();
        } else if (started.isEmpty()) {
            print(top);
        }
    }

    /** Grants what the activity asked for, between a pause and a resume, as the system's prompt does. */
    private void allowPermissions(ActivityController<? extends Activity> controller) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        System.out.println("== allow " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.pause();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        controller.resume();
        idle();
    }

    protected void start(Intent intent, boolean forResult) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
            if (stack.peek().get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        if (forResult) {
            requests.put(controller.get(), intent);
        }
        idle();
        follow(); // what it asks or starts as it opens
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The window on top of the screen on top. */
    protected View root() {
        return topRoot(stack.peek().get());
    }

    protected static View topRoot(Activity activity) {
        Dialog dialog = topDialog(activity);
        // A popup window (a menu, say) shown over this activity's own window is on top of it.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        Context owner = popup != null && popup.isShowing() ? popup.getContentView().getContext() : null;
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (dialog == null && owner == activity) {
            return popup.getContentView().getRootView();
        }
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The newest dialog showing over this activity (one of a screen below stays below). */
    private static Dialog topDialog(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == activity) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private void print(Activity activity) throws Exception {
        View root = topRoot(activity);
        System.out.println("== screen: " + activity.getClass().getName()
                + (root != activity.getWindow().getDecorView() ? topDialog(activity) != null ? " (dialog on top)" : " (popup on top)" : ""));
        dump(root, "");
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE
                && root.getWidth() > 0 && root.getHeight() > 0) {
            // A view removed with an exit animation (a closed board) is gone from the tree; this
            // one-off draw never advances that animation, so it would be drawn on every later screen.
            for (View group : all(root, ViewGroup.class)) {
                ((ViewGroup) group).clearDisappearingChildren();
            }
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            String file = "target/screen-" + (++shot) + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved " + file);
        }
    }

    private static View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() != View.NO_ID && name.equals(entryName(v)) || name.equals(v.getClass().getSimpleName())) {
            return v;
        }
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of that name after count[0] others, in find's order. */
    private static View nth(View v, String name, int[] count) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (find(v, name) == v && count[0]-- == 0) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = nth(((ViewGroup) v).getChildAt(i), name, count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static boolean shown(View root, String idName) {
        for (View view : all(root, View.class)) {
            if (view.isShown() && idName.equals(entryName(view))) {
                return true;
            }
        }
        return false;
    }

    protected static String text(View root, String idName) {
        for (View view : all(root, TextView.class)) {
            if (view.isShown() && idName.equals(entryName(view))) {
                return ((TextView) view).getText().toString();
            }
        }
        throw new AssertionError("no " + idName + " shown");
    }

    protected static List<View> all(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    protected static String picture(File dir, String name, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** An MP4 header of a 5 s, 640x360 video: the boxes HostMediaStore reads (ftyp, moov: mvhd, trak: tkhd). */
    protected static String video(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeInt(8 + 108 + 8 + 92);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]);
            out.writeInt(1000); // time scale
            out.writeInt(5000); // duration
            out.write(new byte[80]);
            out.writeInt(8 + 92);
            out.writeBytes("trak");
            out.writeInt(92);
            out.writeBytes("tkhd");
            out.writeInt(3);
            out.write(new byte[72]);
            out.writeInt(640 << 16);
            out.writeInt(360 << 16);
        }
        return file.getAbsolutePath();
    }

    /** Whether a shown view of that id name is laid out with a size and lies wholly inside the window. */
    protected static boolean inWindow(View root, String idName) {
        for (View view : all(root, View.class)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.isShown() && idName.equals(entryName(view)) && view.getWidth() > 0 && view.getHeight() > 0
                    && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                    && at[1] + view.getHeight() <= root.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(all.length() > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString().trim();
    }

    protected static String entryName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + entryName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                // a clip of the timeline: its width, which follows the clip's length
                : v instanceof com.taltalia.myeditor.supertimeline.plug.clip.ClipView ? " " + (int) ((com.taltalia.myeditor.supertimeline.plug.clip.ClipView) v).getHopeWidth() + "px" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        String on = v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " (on)" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + on + shown);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
