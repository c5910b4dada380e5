/*
 * Holds shared static values. Fixed keys name broadcasts, preferences and intent extras. The
 * mutable flags, contact fields, cursor and message lists are set and read directly by other
 * classes, for example the contact adapter's view holder clears isforwardmessage and sets
 * isContactSelected. All of this state lives for the whole process and has no locking.
 */
package ixlatra.voicetyping.alllanguage;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    //Broadcast Receivers tags
    public static final String SMS_JSON = "sms_json";
    public static final String FROM_SMS_RECIEVER = "from_sms_receiver";

    //Shared Pref Keys and Common name
    public static final String PREF_NAME = "sms_pref";

    //Extra names
    public static final String CONTACT_NAME = "contact_name";
    public static final String CONTACT_MESSAGE = "contact_message";
    public static final int RESULT_PICK_CONTACT = 85;
    public static boolean isWriteMessageEnable = false;
    public static boolean isSmsReceive = false;
    /**
     * Starts at -1 rather than zero.
     */
    public static int adCount = -1;

    public static Cursor mcursor;

    static public boolean mforgroundState;
    public static boolean notificationsent = false;
    public static boolean isforwardmessage = false;
    public static boolean isreplyMessage = false;
    public static boolean isContactSelected = false;
    public static String SELECTED_CONTACT_NUMBER;
    public static String SELECTED_CONTACT_NAME;
    public static String RECEIVE_CONTACT_NUMBER;
    public static String RECEIVE_CONTACT_NAME;
    public static String RECEIVE_CONTACT_MESSAGE;
    public static String FORWARD_CONTACT_NUMBER;
    public static String FORWARD_CONTACT_NAME;
    public static String FORWARD_CONTACT_MESSAGE;
    /**
     * Starts as an empty shared list. Every class that touches it sees and changes the same
     * instance.
     */
    public static ArrayList<Holder> mContactList = new ArrayList<>();
    public static final int FIRST_SMS_LENGTH = 160;
    public static final int SECOND_SMS_LENGTH = 145;
    public static List<SMS> messagesList;


}
