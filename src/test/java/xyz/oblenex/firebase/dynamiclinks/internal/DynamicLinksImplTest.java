/*
 * Calls DynamicLinksImpl directly, with null for both constructor arguments, so passing tests show
 * that reading a link from an intent, or finding none, touches neither of them.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xyz.oblenex.firebase.dynamiclinks.PendingDynamicLink;

/** Dynamic links: the link that came with the launch intent is handed back, no server is asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicLinksImplTest {

    @Test
    public void linkInTheIntentIsReturned() {
        DynamicLinkData data = new DynamicLinkData(null, "https://app.example.invalid/template?id=7", 1, 0, new Bundle(), null);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(DynamicLinksImpl.EXTRA_DYNAMIC_LINK_DATA, SafeParcelableSerializer.serializeToBytes(data));

        Task<PendingDynamicLink> task = new DynamicLinksImpl(null, null).getDynamicLink(intent);
        assertTrue(task.isSuccessful());
        // getLink hands the stored string back as a Uri equal to parsing it directly.
        assertEquals(Uri.parse("https://app.example.invalid/template?id=7"), task.getResult().getLink());
    }

    @Test
    public void noLinkGivesANullResult() {
        // An intent without the extra still gives a successful task, with a null result rather
        // than a failure.
        Task<PendingDynamicLink> task = new DynamicLinksImpl(null, null).getDynamicLink(new Intent());
        assertTrue(task.isSuccessful());
        assertNull(task.getResult());
        // The static lookup also takes null and returns null instead of throwing.
        assertNull(DynamicLinksImpl.getDynamicLinkData(null));
    }
}
