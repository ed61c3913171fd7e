/*
 * Queues log messages and posts them to a configurable URL on one background thread. report
 * serializes a message's payload, cuts the JSON into fragments sharing a random uid, and appends
 * them to a bounded queue that drops its oldest entries when full. Every report and every
 * setServerUrl schedules a drain, which posts fragments one by one in queue order and stops at the
 * first failure, leaving that fragment at the head for the next drain. Nothing is sent until a
 * server URL is set, so fragments reported earlier simply wait.
 */
package com.calberix.serverlog.client;

import com.calberix.serverlog.bean.MessageBean;
import com.calberix.serverlog.bean.MessageFragment;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends server-log messages. Each message is turned into JSON and cut into
 * {@link MessageFragment}s of at most {@link #MAX_FRAGMENT_LENGTH} characters that share one uid.
 * Fragments wait in a bounded queue; they are posted as JSON to the server URL once one is set
 * with {@link #setServerUrl(String)} (there is no built-in address).
 */
public final class ServerLogClient {

    public static final ServerLogClient INSTANCE = new ServerLogClient();

    public static final int MAX_FRAGMENT_LENGTH = 4096;
    /**
     * Capacity in fragments, not messages; a message bigger than 500 fragments keeps only its last
     * 500.
     */
    static final int MAX_QUEUE = 500;
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Gson gson = new Gson();
    private final LinkedBlockingDeque<MessageFragment> queue = new LinkedBlockingDeque<>(MAX_QUEUE);
    /**
     * A single thread means drains never overlap, so fragments leave in the order they were
     * queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because callers set these while the executor thread reads them.
     */
    private volatile String serverUrl;
    private volatile String productName;
    private volatile OkHttpClient httpClient;

    private ServerLogClient() {
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        // Sends whatever queued up while no URL was known.
        flush();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Splits the message and queues its fragments; when the queue is full the oldest fragments
     * make room.
     */
    public void report(MessageBean<?> message) {
        if (message == null) {
            return;
        }
        for (MessageFragment fragment : split(message)) {
            // offerLast fails only when the queue is full; each failure evicts the oldest fragment
            // until this one fits.
            while (!queue.offerLast(fragment)) {
                queue.pollFirst();
            }
        }
        flush();
    }

    public List<MessageFragment> split(MessageBean<?> message) {
        // Only the payload is serialized; the type travels on every fragment and the message time
        // is not sent.
        String json = gson.toJson(message.getData());
        if (json == null) {
            json = "null";
        }
        String uid = UUID.randomUUID().toString();
        // Ceiling division with at least one fragment: 9000 characters give (9000 + 4095) / 4096 =
        // 3 fragments, and an empty string still gives one with empty data.
        int total = Math.max(1, (json.length() + MAX_FRAGMENT_LENGTH - 1) / MAX_FRAGMENT_LENGTH);
        List<MessageFragment> fragments = new ArrayList<>(total);
        for (int i = 0; i < total; i++) {
            MessageFragment fragment = new MessageFragment();
            fragment.setType(message.getType());
            fragment.setUid(uid);
            fragment.setIndex(i);
            fragment.setTotalCount(total);
            // Slices [i*4096, min(length, (i+1)*4096)); for 9000 characters the last fragment
            // covers 8192 to 8999, 808 characters.
            fragment.setData(json.substring(i * MAX_FRAGMENT_LENGTH, Math.min(json.length(), (i + 1) * MAX_FRAGMENT_LENGTH)));
            fragments.add(fragment);
        }
        return fragments;
    }

    public int getPendingCount() {
        return queue.size();
    }

    private void flush() {
        // No drain is scheduled without a URL or with nothing queued.
        if (serverUrl == null || queue.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        });
    }

    /**
     * Posts queued fragments in order; a failed post puts the fragment back and stops.
     */
    void drain() {
        // Read once so every post in this pass goes to the same address, even if the URL changes
        // meanwhile.
        String url = serverUrl;
        if (url == null) {
            return;
        }
        MessageFragment fragment;
        while ((fragment = queue.pollFirst()) != null) {
            Request request = new Request.Builder()
                    .url(url)
                    .header("X-Product", productName != null ? productName : "")
                    .post(RequestBody.create(JSON, gson.toJson(fragment)))
                    .build();
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // Back at the head to keep order; the queue is retried only when the next
                    // report or setServerUrl schedules another drain.
                    queue.offerFirst(fragment);
                    return;
                }
            } catch (IOException | RuntimeException e) {
                queue.offerFirst(fragment);
                return;
            }
        }
    }

    /**
     * Created on first use, on the executor thread that runs drain.
     */
    private OkHttpClient client() {
        OkHttpClient c = httpClient;
        if (c == null) {
            c = new OkHttpClient();
            httpClient = c;
        }
        return c;
    }
}
