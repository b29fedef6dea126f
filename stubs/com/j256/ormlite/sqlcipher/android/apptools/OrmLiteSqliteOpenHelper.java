// Stand-in for the ORMLite SQLCipher open helper (com.j256.ormlite.sqlcipher.android.apptools), not
// served here: the constructor the app calls, the onCreate/onUpgrade callbacks with SQLCipher's
// SQLiteDatabase (net.sqlcipher stand-in), getDao and getWritableDatabase(password); the work is handed
// on to ormlite-android's AndroidConnectionSource over the platform's SQLiteOpenHelper.
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import java.sql.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Runs the database on the platform's plain SQLite. The inner SQLiteOpenHelper's onCreate and
 * onUpgrade forward to the abstract callbacks, with its database wrapped in the net.sqlcipher
 * type. DAOs and the connection source go through ormlite-android's AndroidConnectionSource over
 * that same helper. The stored password provider is never consulted, so nothing is encrypted,
 * unlike SQLCipher.
 */
public abstract class OrmLiteSqliteOpenHelper {
    private final DatabasePasswordProvider passwordProvider;
    private final SQLiteOpenHelper platformHelper;
    protected final AndroidConnectionSource connectionSource;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion,
                                   DatabasePasswordProvider passwordProvider) {
        this.passwordProvider = passwordProvider;
        this.platformHelper = new SQLiteOpenHelper(context, databaseName, factory, databaseVersion) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                withConnection(db, () -> OrmLiteSqliteOpenHelper.this.onCreate(new SQLiteDatabase(db), connectionSource));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                withConnection(db, () -> OrmLiteSqliteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), connectionSource, oldVersion, newVersion));
            }
        };
        this.connectionSource = new AndroidConnectionSource(platformHelper);
    }

    /** As ormlite-android does: the callbacks' database serves ORMLite's calls made inside them. */
    private void withConnection(android.database.sqlite.SQLiteDatabase db, Runnable callback) {
        DatabaseConnection conn = connectionSource.getSpecialConnection(null);
        boolean saved = false;
        if (conn == null) {
            conn = new AndroidDatabaseConnection(db, true);
            try {
                connectionSource.saveSpecialConnection(conn);
                saved = true;
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            callback.run();
        } finally {
            if (saved) connectionSource.clearSpecialConnection(conn);
        }
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(connectionSource, clazz);
    }

    /** The key is asked for and checked like SQLCipher's, but the file is the platform's plain SQLite. */
    public SQLiteDatabase getWritableDatabase(byte[] password) {
        if (password == null) throw new IllegalArgumentException("password");
        return new SQLiteDatabase(platformHelper.getWritableDatabase());
    }

    public void close() {
        connectionSource.close();
        platformHelper.close();
    }
}
