/*
 * Runs a four-digit numeric PIN screen with two modes: mode 1 checks the typed digits against the
 * stored PIN, and mode 2 first checks the old PIN when one exists, then takes a new PIN twice. The
 * mode and nextFragment come from setArguments or the saved state. onViewCreated binds the twelve
 * key views to the shared keyListener. onResume clears earlier input and picks the starting state.
 * onDigit moves step (1 to 4) and state (1 check, 2 new entry, 3 confirmation) forward, and
 * refreshDots redraws the message and the filled dots. When entry finishes successfully,
 * PasswordSaveTask runs on a new thread, with argument 1 after a check and 0 after a confirmed new
 * PIN.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import kotlin.text.StringsKt;

public class PasscodeFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public Context context;
    public TextView messageView;
    public TextView dot1View;
    public TextView dot2View;
    public TextView dot3View;
    public TextView dot4View;
    public TextView digit1View;
    public TextView digit2View;
    public TextView digit3View;
    public TextView digit4View;
    public TextView digit5View;
    public TextView digit6View;
    public TextView digit7View;
    public TextView digit8View;
    public TextView digit9View;
    public TextView digit0View;
    public TextView backspaceView;
    public TextView clearView;

    /**
     * 1 is the check mode and 2 is the set-or-change mode. With any other value, onResume leaves
     * state at 0 and onDigit ignores every digit.
     */
    public int mode;
    /**
     * Kept across recreation together with mode. This class never branches on it.
     */
    public int nextFragment;
    // Authentication step (password entry/re-entry)
    public int state;
    // Position of the digit being entered (1 to 4)
    public int step;

    /**
     * Assigned in onViewCreated. loadStoredDigits reads it, so that method can only run after
     * onViewCreated, which is what onResume's place in the lifecycle gives.
     */
    public SharedPreferences mSettings;

    public int themeId;
    public int fontSizeId;
    // Cached PIN digits
    public int storedDigit1;
    public int storedDigit2;
    public int storedDigit3;
    public int storedDigit4;
    // First entry
    public int firstEntry1;
    public int firstEntry2;
    public int firstEntry3;
    public int firstEntry4;
    // confirm
    public int confirmEntry1;
    public int confirmEntry2;
    public int confirmEntry3;
    public int confirmEntry4;
    /**
     * One listener instance with argument 0 serves all twelve key views. onResume builds a
     * separate instance with argument 1 for the drawer lock.
     */
    public final PasswordKeyListener keyListener = new PasswordKeyListener(this, 0);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Every later cast of context to ActivitySPBook depends on the host activity being that
        // class.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // After recreation, mode and nextFragment come back from the keys written in
        // onSaveInstanceState. A fresh instance gets them from setArguments instead.
        if (savedState != null) {
            mode = savedState.getInt("spbook.pass.mode");
            nextFragment = savedState.getInt("spbook.pass.next");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        return inflater.inflate(R.layout.fragment_password,
                container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the drawer fragment is found under its tag, its drawer is locked for as long as
        // this screen is shown. If it is missing or has another type, this step is skipped.
        final Fragment menuFrag = ((ActivitySPBook) context).getSupportFragmentManager()
                .findFragmentByTag("MenuFragment");
        if(menuFrag instanceof MenuFragment)
            ((MenuFragment)menuFrag).lockDrawer(new PasswordKeyListener(this, 1));
        androidx.appcompat.app.ActionBar ab = ((ActivitySPBook) context).getSupportActionBar();
        if (ab != null) {
            String titleString = "";
            // Any mode other than 1 or 2 leaves the title empty.
            switch (mode) {
                case 1:
                    titleString = context.getString(R.string.app_name);
                    break;
                case 2:
                    titleString = context.getString(R.string.pre_yjr);
                    break;

            }
            ab.setTitle(titleString);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        // Each resume starts a fresh entry, so digits typed before a pause are dropped, and step 1
        // means no dots are filled.
        firstEntry1 = firstEntry2 = firstEntry3 = firstEntry4 = 0;
        confirmEntry1 = confirmEntry2 = confirmEntry3 = confirmEntry4 = 0;
        step = 1;

        // Cache the stored PIN from set-up
        switch (mode) {
            // Without a valid stored PIN there is nothing to check against, so the save task with
            // argument 1 starts at once, the same as after a correct entry.
            case 1:
                state = 1;
                if(!(loadStoredDigits())) {
                    Thread thread = new Thread(new PasswordSaveTask(this, 1));
                    thread.start();
                }
                break;
            case 2:
                // loadStoredDigits also fills storedDigit1..4, which the state 1 check in onDigit
                // compares against.
                if(loadStoredDigits()) {
                    // A password is stored: verify it before entering a new one
                    state = 1;
                }
                else {
                    // No password stored: start with the new one
                    state = 2;
                }
                break;
        }
        // Depends on messageView and the dot views that onViewCreated binds, and onViewCreated
        // runs before onResume.
        refreshDots();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSettings = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        int theme;
        // The theme preference is stored as a string. A missing preferences object, a missing
        // value or text that does not parse all fall back to 1.
        try {
            theme = Integer.parseInt(
                    mSettings != null ? mSettings.getString("spb_theme", "1") : "1");
        } catch (Exception e) {
            theme = 1;
        }
        themeId = theme;

        int fontSize;
        // 1 scales the title size by 1.1 and 2 by 1.2, and any other value keeps the base size.
        // For example, a font_title of 20 px with a setting of 2 gives 24 px.
        try {
            fontSize = Integer.parseInt(
                    mSettings != null ? mSettings.getString("spb_ftsize", "0") : "0");
        } catch (Exception e) {
            fontSize = 0;
        }
        fontSizeId = fontSize;

        // State 0 blocks input until onResume picks a real state. Mode 1 only accepts digits in
        // state 1, and mode 2 has no branch for 0.
        state = 0;

        LinearLayout mLay = ((ActivitySPBook) context).findViewById(R.id.lay_password);
        mLay.setBackgroundColor(AppUtils.getBaseColor(themeId));

        messageView = ((ActivitySPBook) context).findViewById(R.id.passwordinput_msg);
        // Scale the message text by the font size setting
        if (context != null) {
            if (fontSizeId == 1) {
                if (messageView != null) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.font_title) * 1.1F);
                }
            } else if (fontSizeId == 2) {
                if (messageView != null) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.font_title) * 1.2F);
                }
            } else if (messageView != null) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.font_title));
            }
            // Runs after setTextSize so that the auto-fit view starts from the scaled size.
            if (messageView instanceof CSVAutoFitTextView) {
                ((CSVAutoFitTextView) messageView).initTextSize();
            }
        }
        messageView.setTextColor(AppUtils.getThemeColor(themeId));
        // Dots get the non-toggle background (false). Keys get the toggle background (true) and
        // are made focusable.
        dot1View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_ana);
        AppUtils.setToggleBackground(context, dot1View, themeId, false);
        dot1View.setTextColor(AppUtils.getThemeColor(themeId));
        dot2View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_anb);
        AppUtils.setToggleBackground(context, dot2View, themeId, false);
        dot2View.setTextColor(AppUtils.getThemeColor(themeId));
        dot3View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_anc);
        AppUtils.setToggleBackground(context, dot3View, themeId, false);
        dot3View.setTextColor(AppUtils.getThemeColor(themeId));
        // refreshDots never writes dot4View. It is filled only when a complete entry succeeds in
        // onDigit.
        dot4View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_and);
        AppUtils.setToggleBackground(context, dot4View, themeId, false);
        dot4View.setTextColor(AppUtils.getThemeColor(themeId));
        // Each digit key gets its label and the shared keyListener, so every key press goes
        // through the same listener instance.
        digit1View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bua);
        digit1View.setText("1");
        digit1View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit1View, themeId, true);
        digit1View.setTextColor(AppUtils.getThemeColor(themeId));
        digit1View.setFocusable(true);
        digit2View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bub);
        digit2View.setText("2");
        digit2View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit2View, themeId, true);
        digit2View.setTextColor(AppUtils.getThemeColor(themeId));
        digit2View.setFocusable(true);
        digit3View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_buc);
        digit3View.setText("3");
        digit3View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit3View, themeId, true);
        digit3View.setTextColor(AppUtils.getThemeColor(themeId));
        digit3View.setFocusable(true);
        digit4View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bud);
        digit4View.setText("4");
        digit4View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit4View, themeId, true);
        digit4View.setTextColor(AppUtils.getThemeColor(themeId));
        digit4View.setFocusable(true);
        digit5View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bue);
        digit5View.setText("5");
        digit5View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit5View, themeId, true);
        digit5View.setTextColor(AppUtils.getThemeColor(themeId));
        digit5View.setFocusable(true);
        digit6View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_buf);
        digit6View.setText("6");
        digit6View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit6View, themeId, true);
        digit6View.setTextColor(AppUtils.getThemeColor(themeId));
        digit6View.setFocusable(true);
        digit7View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bug);
        digit7View.setText("7");
        digit7View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit7View, themeId, true);
        digit7View.setTextColor(AppUtils.getThemeColor(themeId));
        digit7View.setFocusable(true);
        digit8View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_buh);
        digit8View.setText("8");
        digit8View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit8View, themeId, true);
        digit8View.setTextColor(AppUtils.getThemeColor(themeId));
        digit8View.setFocusable(true);
        digit9View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bui);
        digit9View.setText("9");
        digit9View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit9View, themeId, true);
        digit9View.setTextColor(AppUtils.getThemeColor(themeId));
        digit9View.setFocusable(true);
        digit0View = ((ActivitySPBook) context).findViewById(R.id.passwordinput_buj);
        digit0View.setText("0");
        digit0View.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, digit0View, themeId, true);
        digit0View.setTextColor(AppUtils.getThemeColor(themeId));
        digit0View.setFocusable(true);
        // Stepping back is handled by onDigit's -1 branch, which lowers step by one.
        backspaceView = ((ActivitySPBook) context).findViewById(R.id.passwordinput_buk);
        backspaceView.setText("←");
        backspaceView.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, backspaceView, themeId, true);
        backspaceView.setTextColor(AppUtils.getThemeColor(themeId));
        backspaceView.setFocusable(true);
        // Has an empty label but still gets the listener, background and focus, like the other
        // keys.
        clearView = ((ActivitySPBook) context).findViewById(R.id.passwordinput_bul);
        clearView.setText("");
        clearView.setOnClickListener(keyListener);
        AppUtils.setToggleBackground(context, clearView, themeId, true);
        clearView.setTextColor(AppUtils.getThemeColor(themeId));
        clearView.setFocusable(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedState) {
        // Written under the same keys that onCreate reads back.
        savedState.putInt("spbook.pass.mode", mode);
        savedState.putInt("spbook.pass.next", nextFragment);
        super.onSaveInstanceState(savedState);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first means only menu_pref items are shown, and the remove-ads entry is then
        // hidden on this screen.
        menu.clear();
        ((ActivitySPBook) context).getMenuInflater().inflate(
                R.menu.menu_pref, menu);
        MenuItem removeAds = menu.findItem(R.id.menu_pref_removeads);
        if (removeAds != null)
            removeAds.setVisible(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button follows the same path as leaving the screen: goBack.
            case android.R.id.home:
                goBack();
                break;
            case R.id.menu_pref_recommend:
                AppUtils.shareText(context, context.getString(
                        R.string.app_name), context.getString(
                        R.string.app_description));
                break;
            case R.id.menu_pref_otherapp:
                if(context != null) {
                    try {
                        // Any exception from starting the store search, such as no app to handle
                        // the link, is caught and ignored.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:\"Example Apps Inc.\"")));
                    } catch (Exception e) {
                        // no Market installed
                    }
                }
                break;
            case R.id.menu_pref_update:
                Context mContext = context;
                // The package id comes from decoding AppUtils.codeTableQ with 11, passing the
                // result to decryptOrFallback with a null key, and trimming it. Any exception
                // leaves it empty, and the details link is still opened.
                KeyTables keyTables = new KeyTables();
                String packageStr = "";
                try {
                    packageStr = StringsKt.trim(new AesCipher().decryptOrFallback(null,
                            keyTables.decodeString(AppUtils.codeTableQ, 11))).toString();
                } catch (Exception e) {
                    // Invalid encryption
                }
                if(mContext != null) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="+ packageStr)));
                    } catch (Exception e) {
                        // no Market installed
                    }
                }
                break;
        }
        // Always returns the superclass result, including for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when the ispassword flag is set and the stored value decrypts to exactly four
     * characters, each from '0' to '9'. For example, "0427" passes, while "427" or "12a4" fail.
     */
    public static boolean isPasswordSet(Context context) {
        SharedPreferences mSettings = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean isPassword = mSettings.getBoolean("ispassword", false);
        String encryptedPass = mSettings.getString("EncryptMainPass", "");
        String decryptedPass = new AesCipher().decryptOrFallback(
                "KEY_PLACEHOLDER_0123456789ABCDEF", encryptedPass);
        boolean digitCheck = decryptedPass.length() == 4;
        if (digitCheck) {
            for (int i = 0; i < 4; i++) {
                if (decryptedPass.charAt(i) < '0' || decryptedPass.charAt(i) > '9')
                    digitCheck = false;
            }
        }
        return isPassword && digitCheck;
    }

    /**
     * Runs the same four-digit check as isPasswordSet but ignores the ispassword flag. Each
     * character becomes a number by subtracting '0', so '7' becomes 7.
     */
    public final boolean loadStoredDigits() {
        String encryptedPass = mSettings.getString("EncryptMainPass", "");
        String decryptedPass = new AesCipher().decryptOrFallback(
                "KEY_PLACEHOLDER_0123456789ABCDEF", encryptedPass);
        boolean digitCheck = decryptedPass.length() == 4;
        if (digitCheck) {
            for (int i = 0; i < 4; i++) {
                if (decryptedPass.charAt(i) < '0' || decryptedPass.charAt(i) > '9')
                    digitCheck = false;
            }
        }
        // Only a valid value overwrites the cached digits. The return value tells onResume whether
        // a check is possible.
        if (digitCheck) {
            storedDigit1 = decryptedPass.charAt(0) - '0';
            storedDigit2 = decryptedPass.charAt(1) - '0';
            storedDigit3 = decryptedPass.charAt(2) - '0';
            storedDigit4 = decryptedPass.charAt(3) - '0';
        }
        return digitCheck;
    }

    public final void goBack() {
        // Mode 1 leaves the app through exitWithAd. Mode 2 returns to the previous back stack
        // entry.
        switch (mode) {
            case 1:
                AppUtils.exitWithAd(context);
                break;
            case 2:
                // If set-up ends without a valid PIN, the flag is set to false and the encrypted
                // value is removed, so that ispassword cannot stay true without a usable PIN.
                if(!(isPasswordSet(context))) {
                    SharedPreferences mSettings = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
                    if(mSettings != null) {
                        mSettings.edit()
                                .putBoolean("ispassword", false)
                                .remove("EncryptMainPass")
                                .apply();
                    }
                }
                ((ActivitySPBook)context).getSupportFragmentManager().popBackStack();
        }
    }

    public final void refreshDots() {
        // In state 0 the message text is left as it is.
        switch (state) {
            case 1:
                messageView.setText(getResources().getString(R.string.passw_a));
                break;
            case 2:
                messageView.setText(getResources().getString(R.string.passw_b));
                break;
            case 3:
                messageView.setText(getResources().getString(R.string.passw_c));
                break;
        }
        // Step k fills k-1 of the first three dots with '#'. For example, step 3 shows "#", "#",
        // "". dot4View is never touched here.
        switch (step) {
            case 1:
                dot1View.setText("");
                dot2View.setText("");
                dot3View.setText("");
                break;
            case 2:
                dot1View.setText("#");
                dot2View.setText("");
                dot3View.setText("");
                break;
            case 3:
                dot1View.setText("#");
                dot2View.setText("#");
                dot3View.setText("");
                break;
            case 4:
                dot1View.setText("#");
                dot2View.setText("#");
                dot3View.setText("#");
                break;
        }
    }

    @Override
    public final void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null. Both values default to 1 when their keys are absent.
        mode = args.getInt("PassMode", 1);
        nextFragment = args.getInt("NextFragment", 1);
    }

    // A digit of -1 removes the last entered digit
    public static void onDigit(PasscodeFragment passcodeFragment,
                                   int digit) {
        // Backspace at step 1 does nothing. At steps 2 to 4 it only lowers step, and the old digit
        // stays in its field until it is typed over. It never changes state, so it cannot step
        // back from confirmation to new entry.
        if (digit == -1) {
            int i;
            switch (passcodeFragment.step) {
                case 2:
                case 3:
                case 4:
                    i = passcodeFragment.step;
                    passcodeFragment.step = i - 1;
                    passcodeFragment.refreshDots();
                    break;
            }
        } else {
            switch (passcodeFragment.mode) {
                case 1:
                    // In mode 1 only state 1 accepts digits, so a digit typed while state is still
                    // 0 is ignored.
                    if (passcodeFragment.state == 1) {
                        switch (passcodeFragment.step) {
                            case 1:
                                passcodeFragment.firstEntry1 = digit;
                                passcodeFragment.step = 2;
                                passcodeFragment.refreshDots();
                                break;
                            case 2:
                                passcodeFragment.firstEntry2 = digit;
                                passcodeFragment.step = 3;
                                passcodeFragment.refreshDots();
                                break;
                            case 3:
                                passcodeFragment.firstEntry3 = digit;
                                passcodeFragment.step = 4;
                                passcodeFragment.refreshDots();
                                break;
                            case 4:
                                passcodeFragment.firstEntry4 = digit;
                                // All four digits must match in order. For example, a stored 1234
                                // matches the taps 1, 2, 3, 4, and 1, 2, 4, 3 fails.
                                if (passcodeFragment.storedDigit1 == passcodeFragment.firstEntry1
                                        && passcodeFragment.storedDigit2
                                        == passcodeFragment.firstEntry2
                                        && passcodeFragment.storedDigit3
                                        == passcodeFragment.firstEntry3
                                        && passcodeFragment.storedDigit4
                                        == passcodeFragment.firstEntry4) {
                                    passcodeFragment.dot4View.setText("#");
                                    Thread thread = new Thread(new PasswordSaveTask(passcodeFragment, 1));
                                    thread.start();
                                } else {
                                    // On a mismatch the whole entry starts again from step 1, and
                                    // the rate-limited passw_d message is shown.
                                    passcodeFragment.state = 1;
                                    passcodeFragment.step = 1;
                                    passcodeFragment.showToast(R.string.passw_d);
                                    passcodeFragment.refreshDots();
                                }
                                break;
                        }
                    }
                    break;
                case 2:
                    switch (passcodeFragment.state) {
                        case 1:
                            switch (passcodeFragment.step) {
                                case 1:
                                    passcodeFragment.firstEntry1 = digit;
                                    passcodeFragment.step = 2;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 2:
                                    passcodeFragment.firstEntry2 = digit;
                                    passcodeFragment.step = 3;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 3:
                                    passcodeFragment.firstEntry3 = digit;
                                    passcodeFragment.step = 4;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 4:
                                    passcodeFragment.firstEntry4 = digit;
                                    if (passcodeFragment.storedDigit1 == passcodeFragment.firstEntry1
                                            && passcodeFragment.storedDigit2
                                            == passcodeFragment.firstEntry2
                                            && passcodeFragment.storedDigit3
                                            == passcodeFragment.firstEntry3
                                            && passcodeFragment.storedDigit4
                                            == passcodeFragment.firstEntry4) {
                                        // The old PIN is correct, so the user moves on to typing
                                        // the new one, again from the first digit.
                                        passcodeFragment.state = 2;
                                        passcodeFragment.step = 1;
                                        passcodeFragment.refreshDots();
                                    } else {
                                        passcodeFragment.state = 1;
                                        passcodeFragment.step = 1;
                                        passcodeFragment.showToast(R.string.passw_d);
                                        passcodeFragment.refreshDots();
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (passcodeFragment.step) {
                                case 1:
                                    passcodeFragment.firstEntry1 = digit;
                                    passcodeFragment.step = 2;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 2:
                                    passcodeFragment.firstEntry2 = digit;
                                    passcodeFragment.step = 3;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 3:
                                    passcodeFragment.firstEntry3 = digit;
                                    passcodeFragment.step = 4;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 4:
                                    // The fourth new digit completes the first entry and moves to
                                    // confirmation with the dots cleared.
                                    passcodeFragment.firstEntry4 = digit;
                                    passcodeFragment.state = 3;
                                    passcodeFragment.step = 1;
                                    passcodeFragment.refreshDots();
                                    break;
                            }
                            break;
                        case 3:
                            switch (passcodeFragment.step) {
                                case 1:
                                    passcodeFragment.confirmEntry1 = digit;
                                    passcodeFragment.step = 2;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 2:
                                    passcodeFragment.confirmEntry2 = digit;
                                    passcodeFragment.step = 3;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 3:
                                    passcodeFragment.confirmEntry3 = digit;
                                    passcodeFragment.step = 4;
                                    passcodeFragment.refreshDots();
                                    break;
                                case 4:
                                    passcodeFragment.confirmEntry4 = digit;
                                    // For example, a new PIN of 5678 confirmed as 5678 saves
                                    // through task argument 0. A confirmation of 5679 goes back to
                                    // state 2 with passw_f, so both entries have to be typed
                                    // again.
                                    if (passcodeFragment.firstEntry1 == passcodeFragment.confirmEntry1
                                            && passcodeFragment.firstEntry2 == passcodeFragment.confirmEntry2
                                            && passcodeFragment.firstEntry3 == passcodeFragment.confirmEntry3
                                            && passcodeFragment.firstEntry4 == passcodeFragment.confirmEntry4) {
                                        passcodeFragment.dot4View.setText("#");
                                        Thread thread = new Thread(new PasswordSaveTask(passcodeFragment, 0));
                                        thread.start();
                                    } else {
                                        passcodeFragment.state = 2;
                                        passcodeFragment.step = 1;
                                        passcodeFragment.showToast(R.string.passw_f);
                                        passcodeFragment.refreshDots();
                                    }
                                    break;
                            }
                    }
                    break;
            }
        }
    }

    // Shows the message at most once every three seconds
    void showToast(final int messageId) {
        // Shows nothing when context is null or the string is empty. ToastHelper.lastToastTime is
        // static, so the three-second gap applies across every caller that uses it. For example, a
        // toast at 10000 ms blocks the next one until now exceeds 13000.
        Context mContext = context;
        CharSequence errMsg = "";
        if (mContext != null) {
            CharSequence text = mContext.getString(messageId);
            if (text != null) {
                errMsg = text;
            }
        }
        if (mContext != null && errMsg.length() != 0) {
            long now = System.currentTimeMillis();
            if (ToastHelper.lastToastTime + 3000L < now) {
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                ToastHelper.lastToastTime = now;
            }
        }
    }
}
