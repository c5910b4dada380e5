/*
 * Loads the device SMS inbox on a background task into the shared Constants.messagesList and shows
 * it in a RecyclerView. RetrieveInboxMessages shows the progress bar, reads the provider, then
 * hands the list to setRecyclerView, which registers this fragment as the row click listener. A
 * tap marks that message read and opens a dialog whose Forward and Reply buttons copy the contact
 * and text into Constants fields and switch to page 0. showCurrentMsg offers the same dialog for a
 * just-received message held in Constants.RECEIVE_* fields, and deleteSMS removes a message from
 * both the provider and the list.
 */
package ixlatra.voicetyping.alllanguage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ixlatra.voicetyping.alllanguage.Activity.IndexActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InboxFragment extends Fragment implements View.OnClickListener, ItemCLickListener {
    /**
     * Set in onAttach and used in place of getActivity() when the fragment is not added.
     */
    public Context mContext;
    private FloatingActionButton fab;
    private BroadcastReceiver mReceiver;
    private String mCurFilter = "";
    public ProgressBar progressBar;
    /**
     * Static, so every instance shares one view and adapter reference; setRecyclerView replaces
     * the adapter on each load.
     */
    public static RecyclerView recyclerView;
    public static AllConversationAdapter allConversationAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set true only by the Reply button in itemClicked and never cleared in this class.
     */
    public static boolean flag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so mContext and the task's outer reference
        // stay valid, while views are still rebuilt in onCreateView, which starts a fresh load.
        setRetainInstance(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        // Clears the write-message flag each time the inbox view is built; onResume clears it
        // again.
        Constants.isWriteMessageEnable = false;
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_inbox);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The query runs off the main thread; rows appear only when onPostExecute calls
        // setRecyclerView.
        new RetrieveInboxMessages().execute("");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Creates a fresh adapter over the given list, using the attached context when getActivity()
     * is not available because the fragment is not added.
     */
    public void setRecyclerView(List<SMS> messages) {
        if (isAdded()) {
            allConversationAdapter = new AllConversationAdapter(getActivity(), messages);
            allConversationAdapter.setItemClickListener(this);
            recyclerView.setAdapter(allConversationAdapter);
        } else {
            allConversationAdapter = new AllConversationAdapter(mContext, messages);
            allConversationAdapter.setItemClickListener(this);
            recyclerView.setAdapter(allConversationAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.isWriteMessageEnable = false;
        if (Constants.isSmsReceive) {
        }
    }

    @Override
    public void itemClicked(int color, final String contactNumber, final String contactname, final String msg, long messageid, String folderName, int position) {
        // contactname must be non-empty, since its first character becomes the round badge text.
        final TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(contactname.charAt(0)), color);
        // Updates the in-memory copy as read ("1", since read state is kept as a string) alongside
        // the provider write below.
        Constants.messagesList.get(position).setReadState("1");

        ContentValues values = new ContentValues();
        values.put("read", true);
        // Sets read on the provider row whose _id matches, scoped to the inbox URI.
        getActivity().getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=" + messageid, null);
        new MaterialStyledDialog.Builder(getActivity())
                .setIcon(drawable)
                .withDialogAnimation(true)
                .setTitle(contactname)
                .setDescription(msg)
                .setHeaderColor(R.color.colorPrimary)
                .setHeaderScaleType(ImageView.ScaleType.CENTER)
                .setPositiveText("Forward")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Forward fills the shared FORWARD_* fields and sets the forward and reply
                        // flags as an exclusive pair.
                        Constants.FORWARD_CONTACT_NAME = contactname;
                        Constants.FORWARD_CONTACT_NUMBER = contactNumber;
                        Constants.FORWARD_CONTACT_MESSAGE = msg;
                        Constants.isforwardmessage = true;
                        Constants.isreplyMessage = false;
                        new IndexActivity().goToPage(0);
                    }
                })
                .setNegativeText("Reply")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Constants.FORWARD_CONTACT_NAME = contactname;
                        Constants.FORWARD_CONTACT_NUMBER = contactNumber;
                        Constants.FORWARD_CONTACT_MESSAGE = msg;
                        Constants.isreplyMessage = true;
                        Constants.isforwardmessage = false;
                        // Reply additionally sets flag and writes the name into
                        // WriteMessageFragment's static sv_contact, which must already exist.
                        flag = true;
                        WriteMessageFragment.sv_contact.setText(Constants.FORWARD_CONTACT_NAME);
                        new IndexActivity().goToPage(0);
                    }
                })
                .show();
    }

    public void deleteSMS(long messageId, int position) {
        Uri deleteUri = Uri.parse("content://sms/" + messageId);
        int count = getActivity().getContentResolver().delete(deleteUri, null, null);
        if (count != 0) {
            Constants.messagesList.remove(position);
            allConversationAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Reads every inbox row, all columns in the provider's default order, into a new list and then
     * publishes it as Constants.messagesList; a failure before that point leaves the previous list
     * in place.
     */
    public void getInboxMessages(Context context) throws Throwable {
        Cursor cur = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        List<SMS> lstSms = new ArrayList<SMS>();
        int count = cur.getCount();
        SMS objSms = null;
        if (cur.moveToFirst()) {
            // Steps exactly count rows, and every branch, including both catch blocks, calls
            // moveToNext so one bad row cannot stall the loop.
            for (int i = 0; i < count; i++) {
                try {
                    objSms = new SMS();
                    objSms.setId(cur.getLong(cur.getColumnIndexOrThrow("_id")));
                    objSms.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    objSms.setMsg(cur.getString(cur.getColumnIndexOrThrow("body")));
                    // read is fetched as a string, so the provider's 0/1 value arrives as "0" or
                    // "1".
                    objSms.setReadState(cur.getString(cur.getColumnIndex("read")));
                    objSms.setTime(cur.getLong(cur.getColumnIndexOrThrow("date")));
                    objSms.setFolderName("inbox");
                    lstSms.add(objSms);
                    cur.moveToNext();
                } catch (Exception e) {
                    // A failed column read still adds the partly filled object, so entries may
                    // lack later fields.
                    lstSms.add(objSms);
                    cur.moveToNext();
                } catch (Throwable e) {
                    cur.moveToNext();
                }
            }
        }
        cur.close();
        // Replaces the shared list wholesale; anything holding the old list keeps the old rows.
        Constants.messagesList = lstSms;
    }

    public class RetrieveInboxMessages extends AsyncTask<String, Void, String> {

        /**
         * Loads with the activity when attached, otherwise with the context saved in onAttach;
         * errors are swallowed and null is returned.
         */
        protected String doInBackground(String... path) {
            try {
                if (isAdded()) {
                    getInboxMessages(getActivity());
                } else {
                    getInboxMessages(mContext);
                }
            } catch (Exception e) {
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                isAdded();
            } catch (Exception e) {
                IndexActivity.vpPager.setCurrentItem(1);
                IndexActivity.vpPager.getAdapter().notifyDataSetChanged();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @SuppressLint("WrongConstant")
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (Constants.messagesList != null) {
                setRecyclerView(Constants.messagesList);
            }
        }
    }

    /**
     * The TypeToken keeps the List<SMS> element type for Gson; the JSON is stored under
     * Constants.SMS_JSON in the private preferences file, and apply() writes it asynchronously.
     */
    private void convertToJson(List<SMS> lstSms) {
        Gson gson = new Gson();

        Type userType = new TypeToken<List<SMS>>() {
        }.getType();
        String jsonStr = gson.toJson(lstSms, userType);

        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.SMS_JSON, jsonStr);
        editor.apply();
    }

    /**
     * Counterpart of itemClicked for a just-received message; RECEIVE_CONTACT_NUMBER must be
     * non-empty because its first character is the badge. The FORWARD_* fields are filled before
     * the dialog opens, so they hold this message even if the dialog is dismissed.
     */
    public static void showCurrentMsg(final Context context) {
        final TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(Constants.RECEIVE_CONTACT_NUMBER.charAt(0)), ContextCompat.getColor(context, R.color.colorPrimary));
        // Falls back to the number as the display name when no contact name was set.
        if (Constants.RECEIVE_CONTACT_NAME != null) {
            Constants.FORWARD_CONTACT_NAME = Constants.RECEIVE_CONTACT_NAME;
        } else {
            Constants.FORWARD_CONTACT_NAME = Constants.RECEIVE_CONTACT_NUMBER;
        }
        Constants.FORWARD_CONTACT_NUMBER = Constants.RECEIVE_CONTACT_NUMBER;
        Constants.FORWARD_CONTACT_MESSAGE = Constants.RECEIVE_CONTACT_MESSAGE;
        // No row id is known here, so the provider row is found by number and text.
        markMessageRead(context, Constants.RECEIVE_CONTACT_NUMBER, Constants.RECEIVE_CONTACT_MESSAGE);

        new MaterialStyledDialog.Builder(context)
                .setIcon(drawable)
                .withDialogAnimation(true)
                .setTitle(Constants.FORWARD_CONTACT_NAME)
                .setDescription(Constants.RECEIVE_CONTACT_MESSAGE)
                .setHeaderColor(R.color.colorPrimary)
                .setHeaderScaleType(ImageView.ScaleType.CENTER)
                .setPositiveText("Forward")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Constants.isforwardmessage = true;
                        Constants.isreplyMessage = false;
                        new IndexActivity().goToPage(0);
                    }
                })
                .setNegativeText("Reply")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Constants.isreplyMessage = true;
                        Constants.isforwardmessage = false;
                        new IndexActivity().goToPage(0);
                    }
                })
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Each call starts a new load task, which rebuilds the list and adapter.
     */
    public void updateAsycn() {
        new RetrieveInboxMessages().execute("");
    }

    /**
     * Scans the inbox in default order and marks the first unread row whose address equals number
     * and whose body starts with body, so a stored body that continues past body still matches.
     * Stops after one update; errors are logged and the cursor is closed in finally.
     */
    private static void markMessageRead(Context context, String number, String body) {
        Cursor cursor = context.getContentResolver()
                .query(Uri.parse("content://sms/inbox"), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if ((cursor.getString(cursor.getColumnIndex("address")).equals(number)) && (cursor.getInt(cursor.getColumnIndex("read")) == 0)) {
                    if (cursor.getString(cursor.getColumnIndex("body")).startsWith(body)) {
                        String SmsMessageId = cursor.getString(cursor.getColumnIndex("_id"));
                        ContentValues values = new ContentValues();
                        values.put("read", true);
                        context.getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=" + SmsMessageId, null);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Mark Read", "Error in Read: " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Packs three channels into an opaque ARGB int, keeping only each channel's low 8 bits, so
     * values above 255 wrap. Example: (255, 128, 0) gives 0xFF0000 | 0x8000 | 0x00, plus full
     * alpha, which is 0xFFFF8000.
     */
    public int getIntFromColor(int Red, int Green, int Blue) {
        Red = (Red << 16) & 0x00FF0000; //Shift red 16-bits and mask out other stuff
        Green = (Green << 8) & 0x0000FF00; //Shift Green 8-bits and mask out other stuff
        Blue = Blue & 0x000000FF; //Mask out anything not blue.
        return 0xFF000000 | Red | Green | Blue; //0xFF000000 for 100% Alpha. Bitwise OR everything together.
    }


}
