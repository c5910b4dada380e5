/*
 * Stand-in for the phone's SMS store (content://sms), which only a device has. content://sms/inbox
 * and content://sms/sent are the folders (type 1 and 2), content://sms/ID one message; rows carry
 * the columns the app reads: _id, address, body, date, read, type.
 */
package stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class SmsStoreProvider extends SqliteStoreProvider {
    public static final String AUTHORITY = "sms";
    private static final List<String> FOLDERS = Arrays.asList("", "inbox", "sent");

    @Override
    protected String[] schema() {
        return new String[]{"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
                + " date INTEGER, read INTEGER DEFAULT 0, type INTEGER)"};
    }

    @Override
    protected SQLiteQueryBuilder rows(Uri uri) {
        String segment = uri.getLastPathSegment();
        if (segment == null) {
            return where("sms", null, null);
        }
        // Only inbox and sent are folders here; the device's draft or outbox would be taken here
        // as an _id.
        int type = FOLDERS.indexOf(segment);
        return type > 0 ? where("sms", "type", String.valueOf(type)) : where("sms", "_id", segment);
    }

    @Override
    protected String defaultSortOrder() {
        return "date DESC";
    }

    /** Into a folder: the message gets that folder's type, and the time now when it has none. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("type", FOLDERS.indexOf(uri.getLastPathSegment()));
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        return ContentUris.withAppendedId(Uri.parse("content://sms"), db.insert("sms", null, row));
    }
}
