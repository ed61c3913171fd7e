/*
 * Calls IMPushMessageReceiver.onReceive directly under Robolectric with two broadcasts. The first
 * is an arrived push carrying a push type extra and a message Bundle with push content. The second
 * is a clicked push with no extras. After each call, getLastResult must report the broadcast as
 * handled.
 */
package com.jaldeno.imcore;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import io.rong.push.notification.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM push receiver takes arrived and clicked push broadcasts (it handles them itself). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMPushMessageReceiverTest {

    @Test
    public void arrivedAndClickedAreHandled() {
        IMPushMessageReceiver receiver = new IMPushMessageReceiver();
        Bundle message = new Bundle();
        message.putString("pushContent", "hi");
        Intent arrived = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED)
                .putExtra(PushMessageReceiver.EXTRA_PUSH_TYPE, "FCM")
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        receiver.onReceive(RuntimeEnvironment.getApplication(), arrived);
        assertTrue(receiver.getLastResult());
        // The clicked intent carries no extras at all, so this also checks that a missing push
        // type and message still count as handled.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED));
        assertTrue(receiver.getLastResult());
    }
}
