// Stand-in for com.google.firebase:firebase-perf (FirebasePerformance), which no registry serves.
// Called members only (added by P5a beside P1's perf stubs). No performance data is sent anywhere;
// the collection switch is only kept.
package com.google.firebase.perf;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean collectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    public boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }
}
