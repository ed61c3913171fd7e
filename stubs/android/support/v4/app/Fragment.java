// Stand-in for android.support.v4.app.Fragment of the old Support library (not served). ARouter
// 1.5.2 only tests a new fragment route's instance against this class (instanceof) before it sets
// the route's extras as arguments; no project class extends it, so the stand-in is never
// instantiated. The app's fragments are androidx fragments.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    private Bundle arguments;

    public void setArguments(Bundle args) {
        this.arguments = args;
    }
}
