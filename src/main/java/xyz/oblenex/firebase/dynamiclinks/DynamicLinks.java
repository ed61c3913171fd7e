package xyz.oblenex.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

/**
 * Contains utility methods for handling dynamic links.
 */
public abstract class DynamicLinks {
  /**
   * Gets the instance of {@link DynamicLinks}.
   *
   * @return instance of {@link DynamicLinks}
   */

  public static DynamicLinks getInstance() {
    // Takes the class lock that getInstanceFor also takes; Java monitors are reentrant, so the
    // nested call does not deadlock.
    synchronized (DynamicLinks.class) {
      return getInstanceFor(FirebaseApp.getInstance());
    }
  }

  /**
   * Gets the instance of {@link DynamicLinks}.
   *
   * @return an instance of {@link DynamicLinks}
   */
  public static DynamicLinks getInstanceFor(FirebaseApp fa) {
    // All lookups go through one class-wide monitor.
    synchronized (DynamicLinks.class) {
      return fa.get(DynamicLinks.class);
    }
  }

  /**
   * Retrieves the dynamic link from an Intent and provides a {@link PendingDynamicLink} used to get data from a dynamic link.
   *
   * @return A {@link PendingDynamicLink} that can be used to get the data from a dynamic link.
   */

  public abstract Task<PendingDynamicLink> getDynamicLink(Intent intent);
}
