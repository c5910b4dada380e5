/*
 * Toasts one of two string resources chosen by the broadcast's result code. RESULT_OK shows the
 * delivered text and RESULT_CANCELED shows the not-delivered text. Any other code shows nothing.
 */
package ixlatra.voicetyping.alllanguage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DeliverReceiver extends BroadcastReceiver {

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent arg1) {

        switch (getResultCode()) {

            case Activity.RESULT_OK:
                Toast.makeText(context, R.string.sms_delivered, Toast.LENGTH_SHORT).show();
                break;

            case Activity.RESULT_CANCELED:
                Toast.makeText(context, R.string.sms_not_delivered, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
