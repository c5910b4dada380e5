/*
 * Stand-in for the phone's contacts store (content://com.android.contacts), which only a device
 * has: its phone rows (data/phones, one by data/phones/ID or data/ID) with display_name, number
 * (data1) and normalized number (data4), and phone_lookup/NUMBER, which finds the rows whose
 * number or normalized number is NUMBER.
 */
package stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * In this stub, phone_lookup/NUMBER finds only rows whose number or normalized number equals
 * NUMBER exactly, whereas the device's contacts provider compares phone numbers loosely; insert
 * puts a row into phones whatever the URI names.
 */
public class ContactsStoreProvider extends SqliteStoreProvider {
    public static final String AUTHORITY = "com.android.contacts";
    private static final int PHONES = 1;
    private static final int PHONE = 2;
    private static final int LOOKUP = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "data/phones/#", PHONE);
        MATCHER.addURI(AUTHORITY, "data/#", PHONE);
        MATCHER.addURI(AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    @Override
    protected String[] schema() {
        return new String[]{
                "CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, data1 TEXT, data4 TEXT)",
                "CREATE VIEW phone_lookup AS SELECT _id, display_name, data1 AS number, data4 AS normalized_number"
                        + " FROM phones"};
    }

    @Override
    protected SQLiteQueryBuilder rows(Uri uri) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return where("phones", null, null);
            case PHONE:
                return where("phones", "_id", uri.getLastPathSegment());
            case LOOKUP:
                SQLiteQueryBuilder builder = where("phone_lookup", "number", uri.getLastPathSegment());
                builder.appendWhere(" OR normalized_number = ");
                builder.appendWhereEscapeString(uri.getLastPathSegment());
                return builder;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    protected String defaultSortOrder() {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
    }
}
