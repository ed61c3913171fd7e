/*
 * Stand-in: calberix.jvm.internal.Intrinsics is another of the code's obfuscated names for Kotlin's
 * kotlin.jvm.internal.Intrinsics; it has the members of calberix.e.b.Intrinsics, which hands
 * every call on to the real Kotlin class.
 */
package calberix.jvm.internal;

public final class Intrinsics extends calberix.e.b.Intrinsics {
    private Intrinsics() {
    }
}
