/*
 * Runs IMServiceImpl after init with an application context and an app key, with no IM server to
 * reach. The first test expects connect to report the NETWORK_UNAVAILABLE status and the
 * RC_NET_UNAVAILABLE error through its two callbacks. It then stores a message with
 * sendLocalMessage and reads it back through getHistoryMessage. The second test adds a user to the
 * blacklist and then asks for that user's status. Each callback writes into a plain list that is
 * checked right after the call with no waiting, so the test needs the callbacks to fire before
 * each call returns.
 */
package com.jaldeno.imcore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaldeno.imapi.XYConversationType;
import com.jaldeno.imapi.XYIMConnectCallback;
import com.jaldeno.imapi.XYIMConnectStatusChangeCallback;
import com.jaldeno.imapi.XYIMConnectionStatus;
import com.jaldeno.imapi.XYIMResultCallback;
import com.jaldeno.imapi.XYIMSendMessageCallback;
import com.jaldeno.imapi.api.HistoryMessageListCallback;
import com.jaldeno.imapi.api.XYBlackListStatus;
import com.jaldeno.imapi.message.XYMessage;
import com.jaldeno.imapi.message.XYTextMessage;
import com.jaldeno.imapi.model.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM job: IMServiceImpl over the IM SDK stand-in (no server: connect fails, local store works). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMServiceImplTest {

    @Test
    public void connectReportsNetworkUnavailableAndLocalMessagesAreKept() {
        IMServiceImpl im = new IMServiceImpl();
        im.init(RuntimeEnvironment.getApplication(), "app-key");

        // Status changes and connect results share one list, so the assertions check membership
        // and not order.
        final List<Object> events = new ArrayList<>();
        im.connect("token", new XYIMConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                events.add("token");
            }

            @Override
            public void onSuccess(String id) {
                events.add("ok");
            }

            @Override
            public void onError(ErrorCode error) {
                events.add(error);
            }
        }, new XYIMConnectStatusChangeCallback() {
            @Override
            public void onChanged(XYIMConnectionStatus status) {
                events.add(status);
            }
        });
        // Membership checks pass whatever the order and despite extra entries such as "token" or
        // "ok"; they only require both failure signals to be present.
        assertTrue(events.contains(XYIMConnectionStatus.NETWORK_UNAVAILABLE));
        assertTrue(events.contains(ErrorCode.RC_NET_UNAVAILABLE));

        // The message targets the private conversation with friend-1, the same conversation and
        // target the history query below reads.
        XYMessage message = XYMessage.obtain("friend-1", XYConversationType.PRIVATE, XYTextMessage.obtain("hello"));
        // The sent status is set before storing; the history check below only asserts that the
        // stored copy still has a non-null status.
        message.setSentStatus(XYMessage.SentStatus.SENT);
        final List<XYMessage> sent = new ArrayList<>();
        im.sendLocalMessage(message, new XYIMSendMessageCallback() {
            @Override
            public void onAttached(XYMessage content) {
            }

            @Override
            public void onSuccess(XYMessage content) {
                sent.add(content);
            }

            @Override
            public void onProgress(XYMessage content, int progress) {
            }

            @Override
            public void onError(XYMessage m, ErrorCode errorCode) {
            }

            @Override
            public void onCanceled(XYMessage m) {
            }
        });
        // onSuccess must fire exactly once. The other four callbacks record nothing, so an error
        // shows up only as an empty list here.
        assertEquals(1, sent.size());
        assertEquals("hello", sent.get(0).getContent().getMessage());

        final List<XYMessage> history = new ArrayList<>();
        im.getHistoryMessage(XYConversationType.PRIVATE, "friend-1", 0, 10, new HistoryMessageListCallback() {
            @Override
            public void historyMessage(List<XYMessage> messages) {
                history.addAll(messages);
            }
        });
        // A single result means the history for friend-1 holds just the message stored above.
        assertEquals(1, history.size());
        assertNotNull(history.get(0).getSentStatus());
    }

    @Test
    public void blacklistAddThenStatus() {
        IMServiceImpl im = new IMServiceImpl();
        im.init(RuntimeEnvironment.getApplication(), "app-key");
        // Both calls append to one list in call order, so index 0 belongs to the add and index 1
        // to the status query.
        final List<Object> results = new ArrayList<>();
        im.addToBlacklist("user-9", new XYIMResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                results.add(ok);
            }

            @Override
            public void onError(ErrorCode error) {
                results.add(error);
            }
        });
        im.getBlacklistStatus("user-9", new XYIMResultCallback<XYBlackListStatus>() {
            @Override
            public void onSuccess(XYBlackListStatus status) {
                results.add(status);
            }

            @Override
            public void onError(ErrorCode error) {
                results.add(error);
            }
        });
        // Each onError records an ErrorCode in place of the result, so any error makes the equals
        // check for that slot fail.
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals(XYBlackListStatus.IN_BLACK_LIST, results.get(1));
    }
}
