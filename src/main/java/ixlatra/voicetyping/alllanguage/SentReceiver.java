/*
 * Shows a short toast for the outcome of a sent text: sms_sent when the broadcast's result code is
 * RESULT_OK, and sms_not_sent for every other code.
 */
package ixlatra.voicetyping.alllanguage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SentReceiver extends BroadcastReceiver {

    /**
     * A send that failed reports one of SmsManager's RESULT_ERROR_* codes.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent arg1) {

        switch (getResultCode()) {

            case Activity.RESULT_OK:
                Toast.makeText(context, R.string.sms_sent, Toast.LENGTH_SHORT).show();
                break;

            // Handles RESULT_CANCELED and each error code alike.
            default:
                Toast.makeText(context, R.string.sms_not_sent, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
