/*
 * Checks how the exchange service passes on a redeem answer. Each test registers a listener on the
 * shared service instance that records codes into heard. It then feeds hand-built responses to
 * onResponse, each with its own callback that records into own. Comparing the two lists shows
 * which answers reach both the caller and the registered listeners, and which reach the caller
 * only.
 */
package com.taltalia.myeditor.module.iap.business.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jaldeno.support.init.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Redeeming a code: only code "0" reaches the registered views (the VIP entries refresh); any
 * other answer, or none, goes to the caller alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangeServiceTest {

    /**
     * Codes seen by the listener that setUp registers. The list is new for each test instance, so
     * the checks on it read only what this instance's listener received.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Puts the Robolectric application into the holder before the service is first used in the
        // test.
        ApplicationHolder.instance.setApp(RuntimeEnvironment.getApplication());
        // Registering on the singleton in setUp puts the listener in place before any onResponse
        // call the test makes.
        ExchangeService.getInstance().registerCallback(new ExchangeService.ExchangeCallback() {
            @Override
            public void onExchanged(ExchangeResult result) {
                heard.add(result.code);
            }
        });
    }

    /**
     * Builds a response with the given code and exactly one record of the given type lasting 30
     * days. For example, response("0", 3) gives code "0" with one type-3 record.
     */
    private static ExchangeResponse response(String code, int type) {
        ExchangeResponse response = new ExchangeResponse();
        response.code = code;
        ExchangeResponse.ExchangeRecord record = new ExchangeResponse.ExchangeRecord();
        record.type = type;
        record.days = 30;
        response.records = Collections.singletonList(record);
        return response;
    }

    @Test
    public void successfulExchangeIsAnnouncedToTheEntries() {
        final List<String> own = new ArrayList<>();

        ExchangeService.getInstance().onResponse(response("0", 3), new ExchangeService.ExchangeCallback() {
            @Override
            public void onResult(ExchangeResult result) {
                own.add(result.code);
            }
        });

        assertEquals(Collections.singletonList("0"), own);
        assertEquals(Collections.singletonList("0"), heard);
    }

    @Test
    public void usedCodeOrNoAnswerReachesOnlyTheCaller() {
        final List<ExchangeResult> own = new ArrayList<>();

        // A nonzero code. The caller must still get a result carrying that code.
        ExchangeService.getInstance().onResponse(response("10005001", 2), new ExchangeService.ExchangeCallback() {
            @Override
            public void onResult(ExchangeResult result) {
                own.add(result);
            }
        });
        // A null response. The caller is still called, with a result whose code is null.
        ExchangeService.getInstance().onResponse(null, new ExchangeService.ExchangeCallback() {
            @Override
            public void onResult(ExchangeResult result) {
                own.add(result);
            }
        });

        assertEquals("10005001", own.get(0).code);
        assertNull(own.get(1).code);
        // Neither the nonzero code nor the null response reached the registered listener.
        assertEquals(0, heard.size());
    }
}
