/*
 * Activity that shows the activity_library layout after EventActivity's own onCreate setup runs.
 */
package com.taltalia.myeditor;

import android.os.Bundle;

public class LibratyActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
    }
}
