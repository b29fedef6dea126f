// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase), whose native libraries
// are Android's only: it hands every call on to android.database.sqlite, so the data is NOT encrypted
// here. The password calls stay: a key given to ATTACH is taken and dropped, and sqlcipher_export copies
// the main database's tables and rows into the attached one.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase implements Closeable {
    private static final Pattern ATTACH_KEY = Pattern.compile("(?is)^(\\s*ATTACH\\s+DATABASE\\s+.+?\\s+AS\\s+\\w+)\\s+KEY\\s+.*?;?\\s*$");
    private static final Pattern EXPORT = Pattern.compile("(?is)^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)\\s*;?\\s*$");

    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: the platform's SQLite does the work. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void rawExecSQL(String sql) {
        Matcher attach = ATTACH_KEY.matcher(sql);
        Matcher export = EXPORT.matcher(sql);
        if (attach.matches()) {
            db.execSQL(attach.group(1));
        } else if (export.matches()) {
            exportTo(export.group(1));
        } else {
            db.execSQL(sql);
        }
    }

    private void exportTo(String schema) {
        List<String[]> objects = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql NOT NULL AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata' ORDER BY type = 'index'", null)) {
            while (c.moveToNext()) objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
        }
        for (String[] o : objects) {
            String create = o[2].replaceFirst("(?i)^(CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)", "$1" + schema + ".");
            db.execSQL(create);
            if ("table".equals(o[0])) {
                db.execSQL("INSERT INTO " + schema + ".\"" + o[1] + "\" SELECT * FROM main.\"" + o[1] + "\"");
            }
        }
        // As SQLCipher's export: the schema version (user_version) is not copied, so the helper that
        // opens the exported file next sees version 0 and takes it through onCreate.
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public void close() {
        db.close();
    }
}
