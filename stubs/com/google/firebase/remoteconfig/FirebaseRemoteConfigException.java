// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfigException), which no
// registry serves. Called members only.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
