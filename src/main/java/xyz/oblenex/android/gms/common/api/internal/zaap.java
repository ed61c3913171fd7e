/*
 * The base task for owner work, which subclasses supply by implementing zaa().
 */
package xyz.oblenex.android.gms.common.api.internal;

abstract class zaap implements Runnable {
  private final zaaf zaa;

  zaap(zaaf owner) {
    this.zaa = owner;
  }

  /** Lock owner, check interruption status, and call zaa(). */
  @Override
  public void run() {
    this.zaa.zab.lock();
    try {
      // Thread.interrupted() also clears the flag, so the work is skipped for this run only.
      if (Thread.interrupted()) {
        return;
      }
      zaa();
    } catch (RuntimeException e) {
      this.zaa.zaa.zaa(e);
    } finally {
      this.zaa.zab.unlock();
    }
  }

  protected abstract void zaa();
}
