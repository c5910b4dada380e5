/*
 * Lets the user compose a text message by typing or dictation, pick a recipient from the phone's
 * contacts, and then either hand the draft to a messaging app or send it directly through
 * SmsManager. onCreateView wires the buttons and loads the contacts into the shared
 * Constants.mContactList and two parallel name and number lists. It may also schedule a one-time
 * feature tour. Dictation runs through callSpeechRecognizer, a self-reposting runnable and
 * SpeechRecognitionListener, which share the IsSttActive flag and the mic button visibility to
 * decide when to listen again. Forward, reply and contact-selected modes arrive through static
 * flags and strings in Constants, read in onCreateView and again in onResume.
 */
package ixlatra.voicetyping.alllanguage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import ixlatra.voicetyping.alllanguage.Activity.IndexActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Fragment for writing an SMS with voice typing and contact picking.
 */
public class WriteMessageFragment extends Fragment implements View.OnClickListener, onContactClick {
    /**
     * Static, so whatever view the latest onCreateView assigned is what onResults, onResume and
     * the dialogs write into.
     */
    public static EditText txtMessage;
    public static EditText sv_contact;
    public static RecyclerView lv_contacts;
    ContactAdapter itemsAdapter;
    public static String message;
    public static String name;
    public static boolean isSpeakbutton;
    ImageView btn_mic_on,btn_mic_off;
    ImageView btn_undo,btn_del_sms_text;
    ImageView btn_copy;
    ImageView btn_share;
    public String getupdatedtext;
    private TextView tv_sms_counter;
    boolean firstStart;
    SharedPreferences prefs;
    /**
     * True from onReadyForSpeech until onEndOfSpeech or onError; the restart runnable calls
     * startListening only while it is false.
     */
    private boolean IsSttActive;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private String LangName;
    private Button sendBtn;
    private ImageButton contact;
    ImageView iv_send,btn_contact_on;
    LinearLayoutManager linearLayoutManager;
    public static String phoneNo;
    Button btnSendSMS;
    /**
     * Message text built by the last onResults call that had message-box focus; the other
     * onResults branch reuses this stored value.
     */
    String content;
    String text;
    /**
     * Recipient number set by oncontactclick; sendSMS sends to it unless InboxFragment.flag is
     * set.
     */
    String phonno;
    TapTargetSequence sequence;
    BroadcastReceiver deliveryBroadcastReciever = new DeliverReceiver();
    /**
     * Characters left in the second part, recomputed on each text change once the text passes
     * FIRST_SMS_LENGTH.
     */
    int secondSMSLength = 0;

    @Override
    public void oncontactclick(int position) {
        sv_contact.setText(mContactsNameList.get(position).toString());
        name  = mContactsNameList.get(position).toString();
        phonno = mContactsNumber.get(position).toString();
        lv_contacts.setVisibility(View.GONE);

    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus;
        // HIDE_NOT_ALWAYS keeps a keyboard that was forced open.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; posts and cancels the
     * dictation restart runnable.
     */
    private Handler handler = new Handler();
    /**
     * Raw lists rebuilt in onCreateView as parallel copies of names and numbers from
     * Constants.mContactList; the same index always means the same contact.
     */
    ArrayList mContactsNameList = new ArrayList<>();
    ArrayList mContactsNumber= new ArrayList();
    @SuppressLint("ResourceType")
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_write_message, container, false);
        hideKeyboard();
        Constants.isWriteMessageEnable = true;
        Constants.isContactSelected=false;
        // The tour runs only while the PREPS flag first_start is unset, and the flag is written at
        // once, so later views skip the tour even if it was cancelled.
        SharedPreferences getPrefs = getActivity().getSharedPreferences("PREPS",0);
        firstStart = getPrefs.getBoolean("first_start", false);
        if (!firstStart){
            SharedPreferences.Editor editor = getPrefs.edit();
            editor.putBoolean("first_start",true);
            editor.apply();
            // sequence is assigned a few lines below, long before the 2000 ms delay ends, so run()
            // starts the built sequence rather than null.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sequence.start();
                }
            },2000);
        }

        // Eight targets in fixed order with ids 1 to 8, highlighted one after another;
        // onSequenceStep logs each id as the user steps through.
        sequence = new TapTargetSequence(getActivity()).targets(TapTarget.forView(rootView.findViewById(R.id.btn_del_sms_text), " Delete SMS(Text) ", "click here to delete SMS(Text)")
                .dimColor(android.R.color.white)
                .outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(1),TapTarget.forView(rootView.findViewById(R.id.btn_undo),"Undo SMS(Text)","click here to undo SMS(Text)").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(2),TapTarget.forView(rootView.findViewById(R.id.btn_copy),"Copy SMS(Text)","click here to copy SMS(Text)").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(3),TapTarget.forView(rootView.findViewById(R.id.btn_mic_off),"Mic On/Off ","click here to mic on/off").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(4),TapTarget.forView(rootView.findViewById(R.id.btn_share),"Share SMS(Text)","click here to share SMS(Text)").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(5),TapTarget.forView(rootView.findViewById(R.id.tv_sms_counter),"Count SMS(Text)","count the sms(text)").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(6),TapTarget.forView(rootView.findViewById(R.id.iv_send),"Send SMS(Text)","click here to send SMS(Text)").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(7),TapTarget.forView(rootView.findViewById(R.id.btn_contact_on),"Contact Number","click here to choose contact number").dimColor(android.R.color.white).outerCircleColor(R.color.colorPrimary)
                .targetCircleColor(R.color.white)
                .transparentTarget(true)
                .textColor(R.color.white)
                .id(8)).listener(new TapTargetSequence.Listener()
        {
            @Override
            public void onSequenceFinish()
            {
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked)
            {
                Log.d("TapTargetView", "Clicked on " + lastTarget.id());
            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget)
            {
                // Cancelling shows a dialog but does not reset first_start, so the tour does not
                // come back.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Oops")
                        .setMessage("You Just Cancelled The Sequence.")
                        .setPositiveButton("Close", null).show();
            }
        });
        btn_mic_on = (ImageView)rootView.findViewById(R.id.btn_mic_on);
        btn_mic_off = (ImageView)rootView.findViewById(R.id.btn_mic_off);
        txtMessage = (EditText) rootView.findViewById(R.id.edit_message_body);
        tv_sms_counter = (TextView) rootView.findViewById(R.id.tv_sms_counter);
        btn_undo = (ImageView)rootView.findViewById(R.id.btn_undo);
        btn_copy = (ImageView) rootView.findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Before Honeycomb only the older text clipboard exists; later versions store a
                // ClipData labelled "dictated text".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txtMessage.getText());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("dictated text", txtMessage.getText());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getContext(), getString(R.string.clipboard_confirm), Toast.LENGTH_SHORT).show();
            }

        });
        btn_del_sms_text = (ImageView) rootView.findViewById(R.id.btn_del_sms_text);
        btn_del_sms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calldeletedialog();
            }
        });
        lv_contacts = (RecyclerView)rootView.findViewById(R.id.lv_contacts);
        // Hidden until the recipient field is tapped or a dictation result arrives while the
        // message box lacks focus.
        lv_contacts.setVisibility(View.GONE);
        sendBtn = (Button)rootView.findViewById(R.id.btnSendSMS);
        sv_contact =(EditText) rootView.findViewById(R.id.sv_contact);
        Log.e("hi","hi"+Constants.FORWARD_CONTACT_NAME);
        iv_send = (ImageView)rootView.findViewById(R.id.iv_send);
        btn_contact_on = (ImageView)rootView.findViewById(R.id.btn_contact_on);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_contacts.setLayoutManager(linearLayoutManager);
        // These views, and sendBtn below, share the fragment's onClick, which tells the sender
        // apart by reference.
        iv_send.setOnClickListener(this);
        btn_undo.setOnClickListener(this);
        btn_mic_on.setOnClickListener(this);
        btn_mic_off.setOnClickListener(this);
        btn_contact_on.setOnClickListener(this);
        txtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Keeps the latest text for the share button, which reads this field rather than
                // the box, so it reflects the box once the watcher has run.
                getupdatedtext = s.toString();
                // A single part is counted against 160 characters. At 150 characters the counter
                // shows "10/1".
                if (s.length() <= Constants.FIRST_SMS_LENGTH) {
                    int count = Constants.FIRST_SMS_LENGTH - s.length();
                    tv_sms_counter.setText(String.valueOf(count)+"/1");
                } else {
                    // Past one part, the remainder is 145 minus the characters beyond the first
                    // 160. For example, with 200 typed, it shows "105/2", also when the text
                    // is pasted at once.
                    secondSMSLength = Constants.SECOND_SMS_LENGTH-(s.length() - Constants.FIRST_SMS_LENGTH);
                    // There is no third part: past FIRST_SMS_LENGTH plus SECOND_SMS_LENGTH
                    // characters the figure turns negative while still showing /2.
                    tv_sms_counter.setText(String.valueOf(secondSMSLength)+"/2");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_share = (ImageView)rootView.findViewById(R.id.btn_share);
        //share button code
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers the text to any app that accepts plain text, prefixed with the app name,
                // through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.app_name)+"\n\nText is : "+getupdatedtext);
                startActivity(Intent.createChooser(shareIntent, "Share Using..."));
            }
        });

        //prefill the message box when forwarding
        if(Constants.isforwardmessage)
        {
            // In forward mode the box first gets FORWARD_CONTACT_NAME; onResume runs after this
            // and replaces it with FORWARD_CONTACT_MESSAGE when that is non-empty.
            txtMessage.setText(Constants.FORWARD_CONTACT_NAME);
            txtMessage.invalidate();
        }
        sendBtn.setOnClickListener(this);
        // Refills Constants.mContactList first; the loop below and the adapter both read it.
        getContactNumbers(getActivity().getContentResolver());
        mContactsNameList.clear();
        mContactsNumber.clear();
        // Name and number lists are filled in one pass so their indexes stay aligned with the
        // adapter's positions.
        for (int i = 0; i < Constants.mContactList.size(); i++) {
            mContactsNameList.add(Constants.mContactList.get(i).getName());
            mContactsNumber.add(Constants.mContactList.get(i).getContact());
        }
        Log.e("CONTACT LIST","CONTACT LIST" + Constants.mContactList);
        itemsAdapter = new ContactAdapter(getActivity(), Constants.mContactList, this, this);
        lv_contacts.setAdapter(itemsAdapter);
        // Tapping the recipient field reveals the contact list; oncontactclick hides it again.
        sv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_contacts.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }

    @SuppressLint("WrongConstant")
    /**
     * DELETE TEXT  DIALOG
     */
    private void calldeletedialog() {
        // Only YES clears the box, and it also empties FORWARD_CONTACT_MESSAGE so onResume does
        // not refill the box from it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Do you want to clear Text?");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("YES", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        txtMessage.setText("");
                        Constants.FORWARD_CONTACT_MESSAGE = "";
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("NO", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * ALL PHONE CONTACTS FETCH, sorted by name into Constants.mContactList
     */
    public void getContactNumbers(ContentResolver contentResolver) {
        // Cleared before querying, so when the query throws SecurityException the list stays empty
        // and phones stays null, skipping the loop.
        Constants.mContactList.clear();
        Cursor phones = null;
        try {
            phones = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER},
                    null,
                    null,
                    null);
        }catch (SecurityException ex){

        }
        if (phones != null) {
            try {
                //To remove duplicate contacts
                HashSet<String> uniqueNumbers = new HashSet<>();
                // Column indexes are resolved once by name before iterating rows.
                final int contactNumberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
                final int contactNameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int contactPhoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (phones.moveToNext()) {
                    final String normalizedNumber = phones.getString(contactNumberIndex);
                    // HashSet.add returns false for a number already seen, so only the first row
                    // per normalized number is kept; two rows that normalize to the same number
                    // keep the first name read. Rows whose normalized number is null also collapse
                    // into one, since the set holds a single null.
                    if (uniqueNumbers.add(normalizedNumber)) {
                        String name = phones.getString(contactNameIndex);
                        String phoneNumber = phones.getString(contactPhoneIndex);
                        Holder mContactData = new Holder();
                        mContactData.setName(name);
                        mContactData.setContact(phoneNumber);
                        Constants.mContactList.add(mContactData);
                    }
                    // Sorting runs after every row rather than once at the end, so the list is
                    // ordered by display name (String.compareTo, case-sensitive, uppercase before
                    // lowercase) whenever the loop stops.
                    Collections.sort(Constants.mContactList, new Comparator<Holder>() {
                        @Override
                        public int compare(Holder holder, Holder t1) {
                            return holder.getName().compareTo(t1.getName());
                        }
                    });
                }
            } finally {
                // Closes the cursor even when reading or sorting throws.
                phones.close();
            }
        }
    }

    /**
     * Looks the number up through PhoneLookup's filter URI, which matches on phone number, and
     * returns true when at least one row comes back. Uri.encode escapes characters such as '+' and
     * spaces so the number stays one path segment.
     */
    public boolean contactExists(Context context, String number) {
        /// number is the phone number
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
        Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
        try {
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Hands the draft to whichever app handles the sms: scheme, with the recipient field text
        // as the address and the body in the sms_body extra; nothing is sent from here.
        // resolveActivity avoids the ActivityNotFoundException that startActivity throws when no
        // app matches.
        if (v == iv_send) {
            String toPhoneNumber = sv_contact.getText().toString();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("sms:" + toPhoneNumber));
            String smsBody = txtMessage.getText().toString();
            sendIntent.putExtra("sms_body", smsBody);

            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(sendIntent);
            } else {
                Toast.makeText(getContext(), getString(R.string.sms_error), Toast.LENGTH_SHORT).show();
            }
        }
        // A separate if, not part of a chain with the block above, so a click on iv_send still
        // falls through these checks without matching any.
        if (v == btn_undo) {
            // Removes only the last character and moves the caret to the end, e.g. "hello" becomes
            // "hell"; an empty box is left as it is.
            if (txtMessage.getText().length()> 0 ){
                StringBuilder sb = new StringBuilder(txtMessage.getText());
                sb.deleteCharAt(txtMessage.getText().length()-1);
                txtMessage.setText(sb.toString());
                txtMessage.setSelection(txtMessage.getText().length());
            }
        }else if (v == btn_mic_on){

            // Dictation needs a connection; on success the recognizer is rebuilt and the runnable
            // is posted at once, so listening starts now and is retried every 5000 ms.
            if(isInternetOn())
            {
                isSpeakbutton = true;
                btn_mic_on.setVisibility(View.GONE);
                btn_mic_off.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(),"mic on",Toast.LENGTH_SHORT).show();
                callSpeechRecognizer();
                handler.post(runnable);
            }else{
                Toast toast= Toast.makeText(getActivity(),"No internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }else if(v == btn_contact_on){
            // Limits the picker to phone-number rows; the chosen row returns through
            // onActivityResult with request code 111, where its number fills the recipient field.
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
            if (pickContactIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(pickContactIntent, 111);
            }else{
                Toast.makeText(getContext(), getString(R.string.contacts_error), Toast.LENGTH_SHORT).show();
            }


        }
        else if (v == btn_mic_off){
            // Swaps the buttons back and cancels pending restarts; a session already listening is
            // left to finish through onEndOfSpeech or onError. This path also requires a
            // connection.
            if(isInternetOn())
            {
                btn_mic_on.setVisibility(View.VISIBLE);
                btn_mic_off.setVisibility(View.GONE);

                Toast.makeText(getActivity(),"mic off",Toast.LENGTH_SHORT).show();
                handler.removeCallbacks(runnable);
            }else{
                Toast toast= Toast.makeText(getActivity(),"No internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if (v == sendBtn){
            // Sends directly through sendSMS using phonno from oncontactclick, not the recipient
            // field text.
            sendSMS(phonno, txtMessage.getText().toString());
        }
    }
    // Restarts listening every 5 seconds while recognition is idle
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            try{
                // Skips startListening while a session is active, so the loop never restarts one
                // mid-speech; exceptions from the recognizer, such as when it is null because
                // callSpeechRecognizer failed, are printed and the loop goes on.
                if (!IsSttActive){
                    try {
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Reposts itself every time; the loop ends only through handler.removeCallbacks,
            // called on mic off, onEndOfSpeech, onResults and onDestroyView.
            handler.postDelayed(runnable, 5000);

        }
    };
    public boolean isInternetOn() {

        ConnectivityManager connec =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();

        // A network counts only if it exists, is connected and is available; with no active
        // network (null) the result is false.
        if ( activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
                   return true;
        } else {
            return false;
        }
    }
    /**
     * Sends the message with SmsManager to the forwarded number or the picked contact
     * and stores it in the sent box.
     *
     * @param phone - number
     * @param message - message
     */
    public void sendSMS(String phone, String message) {
        try {
            // Both PendingIntents use request code 0 and no flags, so repeated sends get matching
            // broadcast PendingIntents; the receivers registered next handle the SMS_SENT and
            // SMS_DELIVERED broadcasts.
            PendingIntent sentPI = PendingIntent.getBroadcast(getActivity(), 0,
                    new Intent("SMS_SENT"), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(getActivity(), 0,
                    new Intent("SMS_DELIVERED"), 0);
            // Registered on every send and unregistered in onPause.
            getActivity().registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));
            getActivity().registerReceiver(deliveryBroadcastReciever, new IntentFilter("SMS_DELIVERED"));
            // InboxFragment.flag selects the forward target Constants.FORWARD_CONTACT_NUMBER;
            // otherwise the message goes to phonno.
            if (InboxFragment.flag) {
                SmsManager.getDefault().sendTextMessage(Constants.FORWARD_CONTACT_NUMBER, null, message, sentPI, deliveredPI);
            } else {
                SmsManager.getDefault().sendTextMessage(phonno, null, message, sentPI, deliveredPI);
            }
            // Stores a copy in the sent box with the same address choice; any exception while
            // sending or storing is only printed, so a failure shows nothing in the UI.
            ContentValues values = new ContentValues();
            if (InboxFragment.flag) {
                values.put("address", Constants.FORWARD_CONTACT_NUMBER);
            } else {
                values.put("address", phonno);
            }
            values.put("body", message);
            getActivity().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    BroadcastReceiver sendBroadcastReceiver = new SentReceiver();
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The restart loop and the recognizer end with the mic buttons.
        handler.removeCallbacks(runnable);
        // Null when mic-on was never pressed in this view.
        if (mSpeechRecognizer != null)
            mSpeechRecognizer.destroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        try
        {
            // Unregistering a receiver that was never registered throws IllegalArgumentException;
            // the catch covers pauses where sendSMS never ran.
            getActivity().unregisterReceiver(sendBroadcastReceiver);
            getActivity().unregisterReceiver(deliveryBroadcastReciever);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Check which request we're responding to
            if (reqCode == Constants.RESULT_PICK_CONTACT) {
                contactPicked(data);
                return;
            }
            else if(reqCode == 111){

                // resultCode is already RESULT_OK at this point, so only a null Intent returns
                // early.
                if (resultCode != android.app.Activity.RESULT_OK || data == null) {
                    return;
                }
                final Uri uri = data.getData();
                String projection[] = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = getActivity().getContentResolver()
                        .query(uri, projection,
                                null, null, null);

                cursor.moveToFirst();

                String number = "";
                if (cursor != null && cursor.getCount() > 0) {
                    int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Strips spaces and dashes, e.g. "12 34-56" becomes "123456". The result fills
                    // only the recipient field; phonno keeps its old value.
                    number = cursor.getString(numberIndex).replace(" ","").replace("-","");
                }
                sv_contact.setText(number);
            }
            else {
                return;
            }
        }
        // Logged when the result is not OK, and also after the 111 branch, which does not return.
        Log.e("MainActivity", "Failed to pick contact");

    }
    /**
     * A new recognizer is created on every mic-on, and the earlier one is destroyed first. The
     * language comes from IndexActivity.LangCode.
     */
    public void callSpeechRecognizer() {
        try {
            // Destroys the previous recognizer first, so one recognizer at a time is bound to the
            // fragment.
            if (mSpeechRecognizer != null)
                mSpeechRecognizer.destroy();
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // IndexActivity.LangCode sets the recognition language; EXTRA_CALLING_PACKAGE
            // identifies this app to the recognition service.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    IndexActivity.LangCode);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getActivity().getPackageName());
            mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Turns recognizer callbacks into mic button state and the IsSttActive flag, and writes
     * results into the message box or the contact flow.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onEndOfSpeech() {
            try {
                // Ends the session in the UI: mic-on is enabled and shown again, and the restart
                // loop is cancelled.
                IsSttActive = false;
                btn_mic_on.setEnabled(true);
                btn_mic_off.setVisibility(View.GONE);
                btn_mic_on.setVisibility(View.VISIBLE);
                handler.removeCallbacks(runnable);
                Toast.makeText(getActivity(), "mic off", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onError(int error) {
            try {
                // Resets the buttons and clears IsSttActive but does not cancel the runnable, so
                // if the loop is still posted it retries startListening within 5000 ms.
                btn_mic_on.setEnabled(true);
                btn_mic_off.setVisibility(View.GONE);
                btn_mic_on.setVisibility(View.VISIBLE);
                IsSttActive = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onEvent(int eventType, Bundle params) {

        }
        @SuppressLint("WrongConstant")
        @Override
        public void onPartialResults(Bundle bundle) {

        }
        @SuppressLint("WrongConstant")
        @Override
        public void onReadyForSpeech(Bundle bundle) {
            try {
                // Disabling mic-on while the recognizer is ready blocks a second
                // callSpeechRecognizer mid-session; setting IsSttActive makes the runnable skip
                // startListening.
                btn_mic_on.setEnabled(false);
                IsSttActive = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @SuppressLint("WrongConstant")
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onResults(Bundle results) {
            try {
                // Dictation goes into the message box only when that box has focus; the first
                // hypothesis is appended after a space, e.g. "see you" plus "at six" gives "see
                // you at six", and an empty box gets a leading space.
                if (txtMessage == getActivity().getCurrentFocus()) {
                    content = txtMessage.getText().toString() + " " + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
                    txtMessage.setText(content);
                    // Listening restarts right away after a result while the mic is still on,
                    // which keeps dictation continuous without the timer.
                    if (btn_mic_off.getVisibility() == View.VISIBLE)
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    txtMessage.setSelection(txtMessage.getText().length());
                    handler.removeCallbacks(runnable);
                }else {
                    // Without message-box focus, all whitespace is removed from the content left
                    // by an earlier result, e.g. "see you" becomes "seeyou", and the contact list
                    // is shown; a null content throws and is caught below.
                    content = content.replaceAll("\\s+", "");
                    lv_contacts.setVisibility(View.VISIBLE);
                    if (btn_mic_off.getVisibility() == View.VISIBLE)
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    handler.removeCallbacks(runnable);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }
    }
    @SuppressLint("WrongConstant")
    public void hideListview(){
        // Hides the contact dropdown without choosing a recipient, unlike oncontactclick.
        lv_contacts.setVisibility(View.GONE);
    }
    private void contactPicked(Intent data) {
        try {
            Cursor cursor = null;
            // getData() method will have the Content Uri of the selected contact
            Uri uri = data.getData();
            // Queries every column of the picked contact and reads the first row's number and
            // display name into local variables; a null cursor or missing column throws and is
            // caught.
            cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();

            // column index to retrieve the phone number
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            // column index to get the Contact name
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            // Using the column index, retrieve the phone number, Contact name
            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // Marks the composer active again on every resume, not only on creation.
        Constants.isWriteMessageEnable = true;


        // Modes are checked in the order forward, reply, contact-selected, so at most one branch
        // runs.
        if(Constants.isforwardmessage)
        {
            if (Constants.FORWARD_CONTACT_MESSAGE != null && Constants.FORWARD_CONTACT_MESSAGE.length() > 0)
            {

                // Forward mode replaces the box with the forwarded message, puts the caret at the
                // end and closes the contact list.
                txtMessage.setText(Constants.FORWARD_CONTACT_MESSAGE);
                txtMessage.setSelection(txtMessage.getText().length());
                lv_contacts.setVisibility(View.GONE);
            }
        }
        else if(Constants.isreplyMessage)
        {
            if (Constants.FORWARD_CONTACT_NAME != null && Constants.FORWARD_CONTACT_NAME.length() > 0)
            {
            }
            // Reply mode always clears the message box.
            txtMessage.setText("");
        }
        else if (Constants.isContactSelected && Constants.FORWARD_CONTACT_NUMBER != null && Constants.FORWARD_CONTACT_MESSAGE != null) {
            if (Constants.FORWARD_CONTACT_NUMBER.length() > 0) {
                if (Constants.FORWARD_CONTACT_MESSAGE.length() > 0 ) {
                    if (txtMessage.getText().length() > 0){
                        txtMessage.setText(Constants.FORWARD_CONTACT_MESSAGE);
                        txtMessage.setSelection(txtMessage.getText().length());
                    }
                }

            }
        }
    }
}
