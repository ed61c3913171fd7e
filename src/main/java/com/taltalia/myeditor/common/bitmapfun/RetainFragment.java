package com.taltalia.myeditor.common.bitmapfun;

import androidx.fragment.app.Fragment;

import android.os.Bundle;

public class RetainFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment through configuration changes, so what it holds survives activity
        // recreation.
        setRetainInstance(true);
    }
}
