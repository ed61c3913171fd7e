/*
 * Wraps an SslError so certificate, primary-error and hasError queries go to a delegate, while
 * getUrl returns null. Without a delegate, a NullSslError built from the same code and certificate
 * is used, so the getters never dereference null.
 */
package com.weldelix.mobile.h5core.basewebviewwrapper;

import android.net.http.SslCertificate;
import android.net.http.SslError;

class SslErrorWrapper extends SslError {

    private SslError delegate;

    SslErrorWrapper(int error, SslCertificate certificate, SslError delegate) {
        super(error, certificate);
        // Example: a null delegate with error 3 yields a NullSslError whose getPrimaryError is 3
        // but whose hasError(3) is false.
        this.delegate = delegate != null ? delegate : new NullSslError(error, certificate);
    }

    @Override
    public boolean addError(int error) {
        return delegate != null ? delegate.addError(error) : false;
    }

    @Override
    public SslCertificate getCertificate() {
        return delegate.getCertificate();
    }

    @Override
    public int getPrimaryError() {
        return delegate.getPrimaryError();
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean hasError(int error) {
        return delegate.hasError(error);
    }

    /**
     * Reports false from addError and hasError for every code, even its own; getPrimaryError still
     * reads the superclass state.
     */
    private class NullSslError extends SslError {

        public NullSslError(int error, SslCertificate certificate) {
            super(error, certificate);
        }

        public boolean addError(int error) {
            return false;
        }

        public int getPrimaryError() {
            return super.getPrimaryError();
        }

        public String getUrl() {
            return null;
        }

        public boolean hasError(int error) {
            return false;
        }
        public String toString() {
            return "Null SslError instance";
        }
    }
}
