/*
 * Stand-in: calberix.e.b.l is another of the code's obfuscated names for Kotlin's
 * kotlin.jvm.internal.Intrinsics; it has the members of calberix.e.b.Intrinsics, which hands
 * every call on to the real Kotlin class.
 */
package calberix.e.b;

public final class l extends calberix.e.b.Intrinsics {
    private l() {
    }
}
