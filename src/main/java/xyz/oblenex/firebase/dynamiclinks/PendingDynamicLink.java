package xyz.oblenex.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.common.util.DefaultClock;
import xyz.oblenex.firebase.dynamiclinks.internal.DynamicLinkData;

/**
 * An object that provides access to the data stored in a dynamic link. For instance, getLink() can be used to get the Uri stored in the dynamic link.
 */
public class PendingDynamicLink {
    private final DynamicLinkData dynamicLinkData;

    public PendingDynamicLink(DynamicLinkData dynamicLinkData) {
        // A null data object is allowed; getLink then returns null.
        if (dynamicLinkData == null) {
            this.dynamicLinkData = null;
            return;
        }
        // Zero means no creation time was set, so the current time is stamped onto the passed data
        // object itself, which the caller also sees.
        if (dynamicLinkData.getCreationTime() == 0) {
            dynamicLinkData.setCreationTime(
                    DefaultClock.getInstance().currentTimeMillis());
        }
        this.dynamicLinkData = dynamicLinkData;
    }

    /**
     * Gets the link stored in a dynamic link.
     *
     * @return the {@link Uri} stored in a dynamic link or null if no links found.
     */
    public Uri getLink() {
        if (dynamicLinkData == null) {
            return null;
        }
        String link = dynamicLinkData.getLink();
        // A missing link string yields null rather than an empty Uri.
        return link != null ? Uri.parse(link) : null;
    }
}
