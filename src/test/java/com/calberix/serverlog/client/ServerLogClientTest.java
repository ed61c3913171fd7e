/*
 * Tests the server log in four cases. All of them share the ServerLogManager and ServerLogClient
 * singletons, so each test calls init itself, and the tests that post reset the server URL in
 * finally. A message is accepted only while the config is enabled, and long data is cut into
 * fragments that share one uid. Posts go to the URL given to setServerUrl, here a local
 * MockWebServer, and carry the product name in the X-Product header.
 */
package com.calberix.serverlog.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calberix.serverlog.bean.MessageBean;
import com.calberix.serverlog.bean.MessageFragment;
import com.calberix.serverlog.config.ServerLogConfig;
import com.calberix.serverlog.config.ServerLogManager;
import com.calberix.serverlog.network.NetworkLogInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** The server log job: messages are dropped while the log is off, split and posted while on. */
public class ServerLogClientTest {

    @Test
    public void disabledLogDropsMessages() {
        ServerLogManager.INSTANCE.init(new ServerLogConfig.Builder().setProductName("videoplus").setEnabled(false).build());
        MessageBean<String> msg = new MessageBean<>();
        msg.setType("network");
        msg.setData("x");
        // With setEnabled(false), send refuses the message and returns false.
        assertFalse(ServerLogManager.INSTANCE.send(msg));
    }

    @Test
    public void longMessagesAreSplitIntoFragments() {
        MessageBean<String> msg = new MessageBean<>();
        msg.setType("userBehavior");
        StringBuilder sb = new StringBuilder();
        // MAX_FRAGMENT_LENGTH + 10 characters make one full fragment plus a 10-character
        // remainder, so two fragments are expected.
        for (int i = 0; i < ServerLogClient.MAX_FRAGMENT_LENGTH + 10; i++) {
            sb.append('a');
        }
        msg.setData(sb.toString());
        List<MessageFragment> fragments = ServerLogClient.INSTANCE.split(msg);
        assertEquals(2, fragments.size());
        // Both fragments carry the same uid, so they can be joined again; indexes count from 0, so
        // the second fragment has index 1.
        assertEquals(fragments.get(0).getUid(), fragments.get(1).getUid());
        assertEquals(1, fragments.get(1).getIndex());
    }

    @Test
    public void enabledLogPostsToTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        try {
            ServerLogManager.INSTANCE.init(new ServerLogConfig.Builder().setProductName("videoplus").setEnabled(true).build());
            MessageBean<String> msg = new MessageBean<>();
            msg.setType("network");
            msg.setData("hello");
            // send returns true before any URL is set, and the post reaches the mock server only
            // after setServerUrl, so the test relies on delivery happening later.
            assertTrue(ServerLogManager.INSTANCE.send(msg));
            ServerLogClient.INSTANCE.setServerUrl(server.url("/log").toString());
            // takeRequest waits up to 20 seconds and gives null on timeout, which the next
            // assertion catches.
            RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("videoplus", request.getHeader("X-Product"));
            assertTrue(request.getBody().readUtf8().contains("hello"));
        } finally {
            // Clearing the URL keeps later tests from posting to this server after it is shut
            // down.
            ServerLogClient.INSTANCE.setServerUrl(null);
            server.shutdown();
        }
    }

    @Test
    public void networkInterceptorTagsExchangesAsNetwork() throws Exception {
        MockWebServer server = new MockWebServer();
        // The responses are served in order: the first answers the /api call, and the second
        // answers the log post that the call causes.
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        try {
            ServerLogManager.INSTANCE.init(new ServerLogConfig.Builder().setProductName("videoplus").setEnabled(true).build());
            new OkHttpClient.Builder().addInterceptor(new NetworkLogInterceptor()).build()
                    .newCall(new Request.Builder().url(server.url("/api")).build()).execute().close();
            ServerLogClient.INSTANCE.setServerUrl(server.url("/log").toString());
            // The first recorded request is the /api call itself and is dropped; the second is the
            // log post.
            server.takeRequest(20, TimeUnit.SECONDS);
            RecordedRequest log = server.takeRequest(20, TimeUnit.SECONDS);
            assertNotNull(log);
            assertTrue(log.getBody().readUtf8().contains("\"type\":\"network\""));
        } finally {
            ServerLogClient.INSTANCE.setServerUrl(null);
            server.shutdown();
        }
    }
}
