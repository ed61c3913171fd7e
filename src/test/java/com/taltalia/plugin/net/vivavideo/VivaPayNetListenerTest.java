/*
 * Registers a PayStatusListener under the key "test" in PayCommonHelper's static registry and
 * feeds answers through VivaPayNetListener. Only the failed answer must reach the listener. The
 * finally block unregisters the key, so the static registry does not carry the listener into other
 * tests.
 */
package com.taltalia.plugin.net.vivavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.plugin.net.vivavideo.common.PayCommonHelper;
import com.taltalia.plugin.net.vivavideo.common.PayStatusListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The pay client: failed pay API answers reach the registered status listeners, successes do not. */
public class VivaPayNetListenerTest {

    @Test
    public void failedAnswersAreDispatched() {
        final List<String> seen = new ArrayList<>();
        PayCommonHelper.registerListener("test", new PayStatusListener() {
            @Override
            public boolean onReport(int interceptor, String apiPath, String errorContent) {
                seen.add(interceptor + ":" + apiPath + ":" + errorContent);
                // The return value is the listener's verdict for dispatchError: true only when the
                // error body contains 1006014.
                return errorContent.contains("1006014");
            }
        });
        try {
            VivaPayNetListener listener = new VivaPayNetListener();
            // Status 200 is treated as a success and is not dispatched, so seen stays empty.
            listener.onResponse(PayCommonHelper.API_QUERY_SIGN_STATUS, 200, "{}");
            assertTrue(seen.isEmpty());
            listener.onResponse(PayCommonHelper.API_QUERY_ORDER_STATUS, 403, "{\"errorCode\":1006014}");
            assertEquals(1, seen.size());
            // dispatchError hands back the only registered listener's verdict: the 1006014 body
            // gives true and the body "other" gives false.
            assertTrue(PayCommonHelper.dispatchError(403, "x", "{\"errorCode\":1006014}"));
            assertFalse(PayCommonHelper.dispatchError(500, "x", "other"));
        } finally {
            PayCommonHelper.unregisterListener("test");
        }
    }
}
