/*
 * Declares user session control: refreshing the user, logging in and logging out. The current user
 * and the login flag are exposed as BehaviorSubjects. Optional wraps a possibly absent user, since
 * RxJava subjects reject null, so the user subject can still emit a value when nobody is signed
 * in.
 */
package com.weldelix.gallery.eeyeful.domain;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.support.Destroyable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface UserController extends Destroyable {
    void refreshUser();

    // Observable.
    io.reactivex.subjects.BehaviorSubject<Optional<UserInfo>> observeUserInfo();
    io.reactivex.subjects.BehaviorSubject<Boolean> observeLoggedIn();

    // Execute
    void login(FragmentActivity context);
    void logOut();

    final class Optional<T> {
        private T data;

        public Optional() {
        }

        public Optional(T data) {
            this.data = data;
        }

        // Default-argument constructor: bit 1 of the mask means data was omitted.
        public Optional(Object data, int mask, DefaultConstructorMarker marker) {
            // With mask 1 the given data is dropped and the wrapper holds null; with mask 0 the
            // data is kept.
            this((T) ((mask & 1) != 0 ? null : data));
        }

        @Override
        public boolean equals(Object other) {
            // Two wrappers are equal when their data are equal, which includes both being null.
            if(this != other) {
                if(other instanceof UserController.Optional) {
                    UserController.Optional optional = (UserController.Optional)other;
                    if(Intrinsics.areEqual(this.data, optional.data)) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }

        public final T getData() {
            return this.data;
        }

        @Override
        public int hashCode() {
            T data = this.data;
            // An empty wrapper hashes to 0, which keeps it consistent with its equality to other
            // empty wrappers.
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Optional(data=" + this.data + ")";
        }
    }
}
