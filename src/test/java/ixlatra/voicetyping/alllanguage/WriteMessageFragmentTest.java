/*
 * Drives the write page through its buttons. It covers the SMS length counter, voice typing with
 * SpeechRecognizer and its network check, undo, clear, copy and share. It also covers sending
 * through another SMS app or directly through SmsManager, the contact list and contact picker, the
 * first-run tour and contactExists. The helpers look views up in page 0's view, and click idles
 * the main looper after each tap so that posted work, dialogs and toasts are in place before the
 * asserts.
 */
package ixlatra.voicetyping.alllanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import ixlatra.voicetyping.alllanguage.Activity.IndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class WriteMessageFragmentTest extends AppTest {

    private WriteMessageFragment write() {
        return (WriteMessageFragment) page(0);
    }

    private View view(int id) {
        return page(0).getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private String message() {
        return WriteMessageFragment.txtMessage.getText().toString();
    }

    /** Lets the package manager resolve intents like this one, as an installed app would. */
    private void installAppFor(Intent intent) {
        // Robolectric's package manager resolves no intent until a ResolveInfo is added, so before
        // this call the page takes its "no app found" branches.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void counterShowsWhatIsLeftOfOneOrTwoParts() throws Exception {
        start();
        TextView counter = (TextView) view(R.id.tv_sms_counter);

        // new char[150] is 150 NUL characters, which replace turns into 150 letters. 150 letters
        // leave 160 - 150 = 10 in one part, 160 leave 0, and 200 need a second part with 105 left.
        WriteMessageFragment.txtMessage.setText(new String(new char[150]).replace('\0', 'a'));
        assertEquals("10/1", counter.getText().toString());
        WriteMessageFragment.txtMessage.setText(new String(new char[160]).replace('\0', 'a'));
        assertEquals("0/1", counter.getText().toString());
        WriteMessageFragment.txtMessage.setText(new String(new char[200]).replace('\0', 'a'));
        assertEquals("105/2", counter.getText().toString());
    }

    @Test
    public void voiceTypingAppendsResultsToFocusedBox() throws Exception {
        start();
        WriteMessageFragment.txtMessage.setText("Hello");
        // Results go into the view that has focus, so the message box is focused first.
        shadowOf(activity).setCurrentFocus(WriteMessageFragment.txtMessage);

        click(R.id.btn_mic_on);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(IndexActivity.LangCode, recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("world")));
        // The result is appended after a space: "Hello" plus "world" gives "Hello world".
        recognizer.triggerOnResults(results);
        assertEquals("Hello world", message());

        // Turning the mic off swaps the two buttons back and shows a "mic off" toast.
        click(R.id.btn_mic_off);
        assertEquals(View.VISIBLE, view(R.id.btn_mic_on).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_mic_off).getVisibility());
        assertEquals("mic off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void micNeedsNetworkAndStopsAtEndOfSpeech() throws Exception {
        start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the tap only shows a toast and no recognizer is created at all;
        // the saved NetworkInfo is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.btn_mic_on);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        click(R.id.btn_mic_on);
        // End of speech alone returns the buttons to the off state.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnEndOfSpeech();
        assertEquals(View.VISIBLE, view(R.id.btn_mic_on).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_mic_off).getVisibility());
    }

    @Test
    public void micStaysOffAfterItsResultAndIsReleased() throws Exception {
        start();
        shadowOf(activity).setCurrentFocus(WriteMessageFragment.txtMessage);
        // Speech ends before the timer's first tick, so any listen after this is a restart.
        view(R.id.btn_mic_on).performClick();
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(first).triggerOnEndOfSpeech();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hi")));
        shadowOf(first).triggerOnResults(results);
        // Runs ten seconds of pending timer work. The box gets " hi", with the space even though
        // it was empty, and the first recognizer was never given a listen intent.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(" hi", message());
        assertNull(shadowOf(first).getLastRecognizerIntent());

        click(R.id.btn_mic_on);
        // Turning the mic on again destroys the first recognizer and creates a second one.
        assertTrue(shadowOf(first).isDestroyed());
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Tearing the activity down and running ten more seconds must leave the second recognizer
        // destroyed too.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(shadowOf(second).isDestroyed());
    }

    @Test
    public void undoRemovesLastCharacterAndLeavesEmptyBox() throws Exception {
        start();
        WriteMessageFragment.txtMessage.setText("abc");
        // Undo drops one character, turning "abc" into "ab"; on an empty box it leaves the box
        // empty.
        click(R.id.btn_undo);
        assertEquals("ab", message());

        WriteMessageFragment.txtMessage.setText("");
        click(R.id.btn_undo);
        assertEquals("", message());
    }

    @Test
    public void clearAsksBeforeEmptyingBox() throws Exception {
        start();
        WriteMessageFragment.txtMessage.setText("abc");

        // The clear button asks first: NEGATIVE keeps "abc", and only POSITIVE on a second prompt
        // empties the box.
        click(R.id.btn_del_sms_text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("abc", message());

        click(R.id.btn_del_sms_text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", message());
    }

    @Test
    public void copyPutsTextOnClipboard() throws Exception {
        start();
        WriteMessageFragment.txtMessage.setText("copy me");
        // Copy puts the box's text as item 0 of the primary clip and confirms with a toast.
        click(R.id.btn_copy);

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTextWithAppName() throws Exception {
        start();
        WriteMessageFragment.txtMessage.setText("share me");
        click(R.id.btn_share);

        // Share starts a chooser; the wrapped intent's text is the app name, a blank line and
        // "Text is : " before the message.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Voice Typing\n\nText is : share me", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendThroughSmsAppNeedsOne() throws Exception {
        start();
        WriteMessageFragment.sv_contact.setText("+15550009");
        WriteMessageFragment.txtMessage.setText("hi");
        // With no app for sms: URIs the send icon only shows a toast. Once one resolves, it starts
        // an intent whose data is sms:+15550009 and whose sms_body extra is the text.
        click(R.id.iv_send);
        assertEquals("No SMS app found", ShadowToast.getTextOfLatestToast());

        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:+15550009")));
        click(R.id.iv_send);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("sms:+15550009"), sms.getData());
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }

    @Test
    public void contactListShowsEachNumberOnceByName() throws Exception {
        contact("Bob", "+1 555-0002", "+15550002");
        contact("Alice", "+1 555-0001", "+15550001");
        // The two Alice rows have different raw numbers but share the normalized one. The list
        // holds two entries, "Alice" at index 0 and "Bob" at index 1, so "Alice (work)" is the one
        // dropped.
        contact("Alice (work)", "555 0001", "+15550001");
        start();
        assertEquals(2, Constants.mContactList.size());
        assertEquals("Alice", Constants.mContactList.get(0).getName());

        click(R.id.sv_contact);
        assertEquals(View.VISIBLE, WriteMessageFragment.lv_contacts.getVisibility());
        // Choosing row 1 puts the name in the contact box, keeps the raw number "+1 555-0002" in
        // phonno and hides the list.
        WriteMessageFragment.lv_contacts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Bob", WriteMessageFragment.sv_contact.getText().toString());
        assertEquals("+1 555-0002", write().phonno);
        assertEquals(View.GONE, WriteMessageFragment.lv_contacts.getVisibility());
    }

    @Test
    public void sendDirectlyToChosenContactAndReportOutcome() throws Exception {
        contact("Alice", "+1 555-0001", "+15550001");
        start();
        click(R.id.sv_contact);
        WriteMessageFragment.lv_contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        WriteMessageFragment.txtMessage.setText("See you at 6");

        // The direct send goes to the raw number kept in phonno and also writes that number and
        // the text to the sent store.
        click(R.id.btnSendSMS);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+1 555-0001", sent.getDestinationAddress());
        assertEquals("See you at 6", sent.getText());
        assertEquals("+1 555-0001", column("content://sms/sent", "address"));
        assertEquals("See you at 6", column("content://sms/sent", "body"));

        // Firing the sent intent with RESULT_OK must show "SMS sent", and firing the delivery
        // intent with RESULT_CANCELED must show "SMS not delivered".
        sent.getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals("SMS sent", ShadowToast.getTextOfLatestToast());
        sent.getDeliveryIntent().send(Activity.RESULT_CANCELED);
        idle();
        assertEquals("SMS not delivered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerPutsNumberWithoutSeparators() throws Exception {
        Uri carol = contact("Carol", "+1 555-012 34", "+155501234");
        start();
        click(R.id.btn_contact_on);
        assertEquals("No contacts app found", ShadowToast.getTextOfLatestToast());

        Intent pick = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        pick.setType("vnd.android.cursor.dir/phone_v2");
        installAppFor(pick);
        click(R.id.btn_contact_on);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Returning Carol's data URI fills the box with "+155501234", which is "+1 555-012 34"
        // without its spaces and hyphen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(carol));
        idle();
        assertEquals("+155501234", WriteMessageFragment.sv_contact.getText().toString());
    }

    private int tours(Activity activity) {
        // Counts TapTargetView overlays added straight to the window's decor view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int tours = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            tours += decor.getChildAt(i) instanceof TapTargetView ? 1 : 0;
        }
        return tours;
    }

    @Test
    public void tourStartsOnceTwoSecondsAfterFirstOpening() throws Exception {
        start();
        assertEquals(0, tours(activity));
        // No tour shows right after launch; after two seconds of looper time exactly one is
        // showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, tours(activity));

        // Cancelling the sequence must open an AlertDialog with this message.
        write().sequence.cancel();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("You Just Cancelled The Sequence.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A second launch in the same test shows no tour, so the first opening is remembered
        // beyond the activity instance.
        start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, tours(activity));
    }

    @Test
    public void contactExistsAsksContactsStore() throws Exception {
        contact("Alice", "+1 555-0001", "+15550001");
        start();
        // Checks against the stored contact: its normalized number is found and an unknown one is
        // not.
        assertTrue(write().contactExists(activity, "+15550001"));
        assertFalse(write().contactExists(activity, "+15559999"));
    }
}
