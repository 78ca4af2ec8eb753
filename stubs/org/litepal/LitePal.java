package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for LitePal 1.x (no registry serves it): opens the one SQLite database that
 * org.litepal.crud.DataSupport stores the models in.
 */
public class LitePal {
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
