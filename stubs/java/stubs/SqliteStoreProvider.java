/*
 * Base of the stand-ins for the phone's own content stores (SMS, contacts), which only a device
 * has: an in-memory SQLite database per provider, queried, updated and deleted through the part of
 * it that a URI names. Registered by the start and the tests with Robolectric.setupContentProvider.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public abstract class SqliteStoreProvider extends ContentProvider {
    protected SQLiteDatabase db;

    /** The statements that make the store's tables. */
    protected abstract String[] schema();

    /** The table or view and the rows that the URI names. */
    protected abstract SQLiteQueryBuilder rows(Uri uri);

    protected abstract String defaultSortOrder();

    /** A builder over the table, narrowed to rows whose column equals the value. */
    protected static SQLiteQueryBuilder where(String table, String column, String value) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        if (column != null) {
            builder.appendWhere(column + " = ");
            builder.appendWhereEscapeString(value);
        }
        return builder;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String statement : schema()) {
            db.execSQL(statement);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return rows(uri).query(db, projection, selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : defaultSortOrder());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return rows(uri).update(db, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows(uri).delete(db, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the device's SMS and contacts stores return a MIME type.
        return null;
    }
}
