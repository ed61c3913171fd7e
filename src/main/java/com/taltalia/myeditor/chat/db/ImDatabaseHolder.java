/*
 * Owns one ImDatabaseHelper for the given name; building it does not open the database, and close
 * delegates to closeDB.
 */
package com.taltalia.myeditor.chat.db;

import android.content.Context;

class ImDatabaseHolder {
    private ImDatabaseHelper helper;

    public ImDatabaseHolder(Context context, String name) {
        this.helper = new ImDatabaseHelper(context, name);
    }

    public void close() {
        if (this.helper != null) {
            this.helper.closeDB();
        }
    }
}
