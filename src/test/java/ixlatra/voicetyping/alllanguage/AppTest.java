/*
 * Base for the Robolectric app tests. Before each test, registerStores binds SmsStoreProvider and
 * ContactsStoreProvider to their authorities, makes AsyncTasks run inline and resets the static
 * flags the app keeps in Constants and InboxFragment. A test seeds rows with inbox and contact and
 * then calls start, because the screens read the stores as they open. start launches whatever
 * activity the manifest names as launcher and drains the main looper. column reads rows back, and
 * page fetches a pager fragment by the tag FragmentPagerAdapter gives it.
 */
package ixlatra.voicetyping.alllanguage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import ixlatra.voicetyping.alllanguage.Activity.IndexActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ContactsStoreProvider;
import stubs.SmsStoreProvider;

/**
 * Starts the app as its launcher entry does, over the stand-in SMS and contacts stores.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ContentResolver resolver;
    protected IndexActivity activity;
    protected ActivityController<? extends Activity> controller;
    /**
     * Timestamp source for inbox. Each call adds 60 000 ms before use, so the first row gets
     * 1_700_000_060_000 and each later row is one minute newer.
     */
    private long clock = 1_700_000_000_000L;

    @Before
    public void registerStores() {
        Robolectric.setupContentProvider(SmsStoreProvider.class, SmsStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsStoreProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The inbox loads in an AsyncTask: run it in place, its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app's process-wide state outlives one test in this JVM.
        Constants.isforwardmessage = false;
        Constants.isreplyMessage = false;
        Constants.FORWARD_CONTACT_NAME = Constants.FORWARD_CONTACT_NUMBER = Constants.FORWARD_CONTACT_MESSAGE = null;
        Constants.RECEIVE_CONTACT_NAME = null;
        InboxFragment.flag = false;
    }

    /**
     * The inserted row's URI must end in its numeric id, which is parsed and returned. read is 0
     * for unread and 1 for read.
     */
    protected long inbox(String address, String body, int read) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("read", read);
        values.put("date", clock += 60_000);
        return Long.parseLong(resolver.insert(Uri.parse("content://sms/inbox"), values).getLastPathSegment());
    }

    protected Uri contact(String name, String number, String normalized) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        // data1 and data4 are the phone number and normalized number columns of the contacts data
        // table.
        values.put("data1", number);
        values.put("data4", normalized);
        return resolver.insert(Uri.parse("content://com.android.contacts/data/phones"), values);
    }

    /** One column of the store's rows at the URI, in its default order. */
    protected String column(String uri, String column) {
        StringBuilder values = new StringBuilder();
        try (Cursor cursor = resolver.query(Uri.parse(uri), new String[]{column}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Joins the values with commas, so two rows reading 1 and 0 give "1,0", and no
                // rows give an empty string.
                values.append(values.length() > 0 ? "," : "").append(cursor.getString(0));
            }
        }
        return values.toString();
    }

    protected IndexActivity start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        // The cast fails if the launcher activity is not IndexActivity.
        activity = (IndexActivity) controller.get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment page(int position) {
        // Returns null for a page the adapter has not yet created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position);
    }
}
