package com.taltalia.myeditor.template.callback;

/** A yes/no result (for example: an ad was loaded). */
public interface BoolListener {
    void onResult(boolean value);
}
