/*
 * Generic callback that reports a typed result, an integer error code, or completion.
 */
package xyz.oblenex.android.gms.tagmanager;

interface ResultCallback<T> {
    void onError(int code);

    void onFinish();

    void onResult(T result);
}
