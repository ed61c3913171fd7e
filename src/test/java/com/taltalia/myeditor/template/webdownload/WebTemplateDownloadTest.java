package com.taltalia.myeditor.template.webdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.common.callback.SimpleResultCallback;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Web template download (todo 423): the fragment downloads the template named in the todo's JSON
 * from its url; when the server refuses, the fragment reports result 0 (download failed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class WebTemplateDownloadTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void refusedDownloadReportsFailure() throws Exception {
        // A single 404 is queued, and it answers the one download request.
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/bgm/0x0100000000300001.zip").toString();
        JSONObject param = new JSONObject();
        param.put("ttid", "0x0100000000300001");
        param.put("url", url);
        Bundle args = new Bundle();
        args.putParcelable("TODOCODE_PARAM_MODEL", new TODOParamModel(423, param.toString()));

        WebTemplateDownloadFragment fragment = new WebTemplateDownloadFragment();
        fragment.setArguments(args);
        // Integer.MIN_VALUE marks that no result has arrived yet, because 0 is itself the failure
        // code this test expects.
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        // The callback is assigned before the fragment is added, so it is already in place
        // whenever the download ends.
        fragment.resultCallback = new SimpleResultCallback() {
            @Override
            public void onResult(int resultCode) {
                result.set(resultCode);
            }
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment is attached before takeRequest
        // starts waiting for its request.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Waits up to 20 seconds for the download request; a null here means the fragment never
        // asked.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET", request.getMethod());
        assertEquals("/bgm/0x0100000000300001.zip", request.getPath());
        long end = System.currentTimeMillis() + 20000;
        // Idles the main looper every 20 ms until the callback has stored a result or 20 seconds
        // pass.
        while (result.get() == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, result.get());
    }
}
