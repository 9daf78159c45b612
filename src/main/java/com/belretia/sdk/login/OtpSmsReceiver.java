/*
 * Watches incoming SMS for a one-time password. It scans the message parts for the first sender
 * whose address contains the sender id, pulls the code out with Utils.getCitrusOTP, and
 * rebroadcasts a non-empty code in-process through LocalBroadcastManager.
 */
package com.belretia.sdk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belretia.sdk.classes.Utils;

import java.util.Locale;

public class OtpSmsReceiver extends BroadcastReceiver {
  private final String senderId = "CITRUS";
  /**
   * Passed to Utils.getCitrusOTP as the expected code length.
   */
  private final int otpLength = 4;

  @Override
  public void onReceive(Context context, Intent intent) {
    final Bundle bundle = intent.getExtras();
    String otp = "";

    if(bundle != null) {
      final Object[] pdusObj = (Object[]) bundle.get("pdus");

      SmsMessage[] messages = new SmsMessage[pdusObj.length];

      for(int i = 0; i < messages.length; i++) {
        messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

        String sender = messages[i].getOriginatingAddress();
        // Upper-casing with a fixed English locale makes the match against the all-caps sender id
        // case-insensitive, whatever the device locale.
        sender = sender.toUpperCase(Locale.ENGLISH);

        if(sender.contains(senderId)) {
            otp = Utils.getCitrusOTP(messages[i].getMessageBody(), otpLength);

            break;
        }
      }

      // Nothing is broadcast when no sender matched or no code was extracted.
      if(!TextUtils.isEmpty(otp)) {
        Intent otpIntent = new Intent("com.fenrorio.sdk.otp.AUTO_READ_OTP");

        otpIntent.putExtra("INTENT_EXTRA_AUTO_OTP", otp);

        LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
      }
    }
  }
}
