/* Working replacement for LitePal: no registry serves it here. Each model class is a table named after it, made on first use from its fields. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the context and the database (litepal.db in the app's databases dir).
 */
public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Opens the database on first use. Tables are made by the models themselves, so the helper
     * creates none.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
