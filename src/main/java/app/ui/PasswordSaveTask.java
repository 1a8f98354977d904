/*
 * Background job for passcode settings. Mode 0 joins four confirmed digits into a passcode, stores
 * it encrypted, and sets the ispassword flag. Any other mode records the current time under
 * lastpwpass. Each path then posts a TaskRunner to the main thread, with code 15 or 16.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

public final class PasswordSaveTask implements Runnable {
   public final int mode;
   public final PasscodeFragment host;

   public PasswordSaveTask(PasscodeFragment host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      PasscodeFragment host = this.host;
      switch(mode) {
      case 0: {
         Handler handler = new Handler(Looper.getMainLooper());
         // Each entry is turned into decimal text, so entries 1, 2, 3 and 4 give "1234".
         String passcode = Integer.toString(host.confirmEntry1) + Integer.toString(host.confirmEntry2)
               + Integer.toString(host.confirmEntry3) + Integer.toString(host.confirmEntry4);
         SharedPreferences.Editor editor = host.mSettings.edit().putBoolean("ispassword", true);
         AesCipher cipher = new AesCipher();
         editor.putString("EncryptMainPass", cipher.encrypt("KEY_PLACEHOLDER_0123456789ABCDEF", passcode)).apply();
         handler.post(new TaskRunner(this, 15));
         return;
      }
      default: {
         Handler handler = new Handler(Looper.getMainLooper());
         host.mSettings.edit().putLong("lastpwpass", Calendar.getInstance().getTimeInMillis()).apply();
         handler.post(new TaskRunner(this, 16));
         return;
      }
      }
   }
}
