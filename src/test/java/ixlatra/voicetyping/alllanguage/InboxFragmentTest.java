/*
 * Exercises the inbox page through its rows and dialogs. It covers listing order and unread
 * styling, reloading with updateAsycn, and tapping a row to mark it read and open a
 * MaterialDialog. It also covers the dialog's Forward and Reply buttons handing over to the write
 * page, deleteSMS, and showCurrentMsg for an incoming message. The helpers switch the pager to
 * page 1 and idle before tapping, then read the newest dialog from ShadowDialog.
 */
package ixlatra.voicetyping.alllanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ixlatra.voicetyping.alllanguage.Activity.IndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

public class InboxFragmentTest extends AppTest {

    private InboxFragment inbox() {
        return (InboxFragment) page(1);
    }

    private View row(int position) {
        // Only rows the RecyclerView has laid out have a holder; any other position gives null
        // here.
        return InboxFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean bold(View row) {
        Typeface typeface = ((TextView) row.findViewById(R.id.smsSender)).getTypeface();
        // setTypeface(null, BOLD) in the adapter yields a bold typeface; a null typeface counts as
        // not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    private MaterialDialog openRow(int position) {
        IndexActivity.vpPager.setCurrentItem(1);
        idle();
        row(position).performClick();
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsInboxNewestFirstWithUnreadRowsBold() throws Exception {
        // With the clock in AppTest, the second insert is one minute newer, so "+15550002" must be
        // row 0. It is bold because its read value is 0, while the read first message is row 1 in
        // normal weight.
        inbox("+15550001", "Are we still on for lunch?", 1);
        inbox("+15550002", "Your code is 4821", 0);
        start();

        View newest = row(0);
        assertEquals("+15550002", text(newest, R.id.smsSender));
        assertEquals("Your code is 4821", text(newest, R.id.smsContent));
        assertTrue(text(newest, R.id.time).length() > 0);
        assertTrue(((ImageView) newest.findViewById(R.id.smsImage)).getDrawable() instanceof ShapeDrawable);
        assertTrue(bold(newest));
        assertFalse(bold(row(1)));

        // A message stored after start stays off the list until updateAsycn reloads it, which
        // takes the count from 2 to 3.
        inbox("+15550003", "New one", 0);
        inbox().updateAsycn();
        idle();
        assertEquals(3, InboxFragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tappingRowMarksItReadAndShowsIt() throws Exception {
        inbox("+15550001", "Older", 0);
        inbox("+15550002", "Your code is 4821", 0);
        start();

        MaterialDialog dialog = openRow(0);

        // Exactly one stored row turns read, and in messagesList only the tapped index 0 changes
        // to "1".
        assertEquals("1,0", column("content://sms/inbox", "read"));
        assertEquals("1", Constants.messagesList.get(0).getReadState());
        assertEquals("0", Constants.messagesList.get(1).getReadState());
        assertEquals("+15550002", dialog.getTitleView().getText().toString());
        assertEquals("Your code is 4821", dialog.getContentView().getText().toString());
        assertEquals("Forward", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("Reply", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
    }

    @Test
    public void forwardPutsBodyInMessageBox() throws Exception {
        inbox("+15550002", "Your code is 4821", 0);
        start();

        // POSITIVE is Forward; it must land on page 0 with the body in the message box.
        openRow(0).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(0, IndexActivity.vpPager.getCurrentItem());
        assertEquals("Your code is 4821", WriteMessageFragment.txtMessage.getText().toString());
    }

    @Test
    public void replyAddressesSenderAndSendsToThem() throws Exception {
        inbox("+15550002", "Lunch?", 0);
        start();
        // A draft is typed first to show that Reply empties the box while it sets the sender as
        // recipient.
        WriteMessageFragment.txtMessage.setText("draft");

        openRow(0).getActionButton(DialogAction.NEGATIVE).performClick();
        idle();

        assertEquals(0, IndexActivity.vpPager.getCurrentItem());
        assertEquals("+15550002", WriteMessageFragment.sv_contact.getText().toString());
        assertEquals("", WriteMessageFragment.txtMessage.getText().toString());
        WriteMessageFragment.txtMessage.setText("Yes, at noon");
        page(0).getView().findViewById(R.id.btnSendSMS).performClick();
        // ShadowSmsManager records the last sendTextMessage call, so the send button must reach
        // SmsManager with the sender's address.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550002", sent.getDestinationAddress());
        assertEquals("Yes, at noon", sent.getText());
    }

    @Test
    public void deleteRemovesMessageFromStoreAndList() throws Exception {
        long older = inbox("+15550001", "Older", 1);
        long newer = inbox("+15550002", "Newer", 1);
        start();

        inbox().deleteSMS(newer, 0);
        assertEquals(String.valueOf(older), column("content://sms/inbox", "_id"));
        assertEquals(1, Constants.messagesList.size());

        // Deleting an id that is already gone leaves the one remaining list entry in place.
        inbox().deleteSMS(newer, 0);
        assertEquals(1, Constants.messagesList.size());
    }

    @Test
    public void receivedMessageIsMarkedReadAndShown() throws Exception {
        inbox("+15550003", "Landing now, gate 4", 0);
        start();
        // showCurrentMsg reads the RECEIVE_ fields, so they are set before the call.
        Constants.RECEIVE_CONTACT_NUMBER = "+15550003";
        Constants.RECEIVE_CONTACT_MESSAGE = "Landing now";

        InboxFragment.showCurrentMsg(activity);
        idle();

        assertEquals("1", column("content://sms/inbox", "read"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("+15550003", dialog.getTitleView().getText().toString());
        // The dialog icon must be a ShapeDrawable filled with colorPrimary, which is the fill
        // TextDrawable sets on its paint.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary),
                ((ShapeDrawable) dialog.getIconView().getDrawable()).getPaint().getColor());
    }
}
