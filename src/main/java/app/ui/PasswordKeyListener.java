/*
 * Handles clicks on a passcode screen. In mode 0 the clicked view's id is matched against twelve
 * keypad buttons. Ten buttons send the digits 1 to 9 and 0 to PasscodeFragment.onDigit, one sends
 * -1, and one resets the entry step to 1 and redraws the dots. A click from any other view id does
 * nothing. Any mode other than 0 calls goBack on the screen, whichever view was clicked.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.R;

public final class PasswordKeyListener implements View.OnClickListener {

    public final PasscodeFragment screen;
    public final int mode;

    public PasswordKeyListener(PasscodeFragment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The ids follow keypad order: bua through bui give 1 to 9, and buj gives 0.
                switch (view.getId()) {
                    case R.id.passwordinput_bua:
                        PasscodeFragment.onDigit(screen, 1);
                        break;
                    case R.id.passwordinput_bub:
                        PasscodeFragment.onDigit(screen, 2);
                        break;
                    case R.id.passwordinput_buc:
                        PasscodeFragment.onDigit(screen, 3);
                        break;
                    case R.id.passwordinput_bud:
                        PasscodeFragment.onDigit(screen, 4);
                        break;
                    case R.id.passwordinput_bue:
                        PasscodeFragment.onDigit(screen, 5);
                        break;
                    case R.id.passwordinput_buf:
                        PasscodeFragment.onDigit(screen, 6);
                        break;
                    case R.id.passwordinput_bug:
                        PasscodeFragment.onDigit(screen, 7);
                        break;
                    case R.id.passwordinput_buh:
                        PasscodeFragment.onDigit(screen, 8);
                        break;
                    case R.id.passwordinput_bui:
                        PasscodeFragment.onDigit(screen, 9);
                        break;
                    case R.id.passwordinput_buj:
                        PasscodeFragment.onDigit(screen, 0);
                        break;
                    // This key passes -1, outside the 0 to 9 range the other keys use.
                    case R.id.passwordinput_buk:
                        PasscodeFragment.onDigit(screen, -1);
                        break;
                    case R.id.passwordinput_bul: // clears the digits typed so far
                        // Clearing resets step to 1 directly instead of going through onDigit;
                        // refreshDots follows so the indicator matches the reset step.
                        screen.step = 1;
                        screen.refreshDots();
                        break;
                }
                break;

            default:
                screen.goBack();
                break;
        }
    }
}
