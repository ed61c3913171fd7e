/*
 * Subclass of H5Activity that only adds a debug log entry when the activity is created.
 */
package com.weldelix.mobile.h5core.ui;

import android.os.Bundle;

import com.weldelix.mobile.h5api.util.H5Log;

public class H5TransActivity extends H5Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    H5Log.d("H5TransActivity", "onCreate");
  }

}
