/*
 * Exercises every way into an existing account: password sign-in, emailed-code sign-in, a
 * third-party button, and password reset. Most tests register an account on the test backend first
 * and then drive the sign-in screen through Flow. Results are checked through toasts, the synced
 * ICAFCommonlyCenter state, or the fields of the login activity. Wrong inputs are checked for
 * their messages, and five wrong passwords are checked for the dialog that follows. Codes are
 * always read from the backend after it sends them, never guessed.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;

import auth.ThirdLoginActivity;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.password.ICAFPasswordResetEmailInputActivity;
import cn.galvilio.ui.account.password.ICAFPasswordResetPasswordInputActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

/** Signing in by password, by code and by a third party; resetting the password. */
public class SignInTest extends AccountJobs {

    @Test
    public void signInWithPasswordSyncsTheAccountAndOpensMain() throws Exception {
        String email = testsupport.App.register("pw");
        // The device is bound on the server before sign-in, so the sign-in sync must bring it into
        // the device list.
        bindDevice("C8:47:80:00:00:01", "Body Scale", 1, 2);
        Flow.signIn(email, PASSWORD);
        Flow.awaitMain();
        assertEquals("Alex", ICAFCommonlyCenter.getInstance().getUserMain().getNickname());
        assertEquals("C8:47:80:00:00:01", ICAFCommonlyCenter.getInstance().getListDevice().get(0).getMac());
    }

    @Test
    public void anAccountWithoutUsersGoesOnToTheProfile() {
        // Flow.register stops at unit setup without creating a profile, so this account has no
        // users and sign-in must lead to the profile screen.
        Flow.register("nousers@example.com", "Secret123");
        Flow.signIn("nousers@example.com", "Secret123");
        Flow.fillProfile(next(ICAFUserInfoActivity.class), "Nora");
        assertEquals("Nora", ICAFCommonlyCenter.getInstance().getUserMain().getNickname());
    }

    @Test
    public void wrongPasswordIsShownAndFiveLockTheAccount() throws Exception {
        ICAFLoginActivity login = Flow.signIn(testsupport.App.register("lock"), "Wrong1234");
        // The first wrong attempt shows the invalid-password toast; the four further clicks make
        // five wrong attempts in all.
        awaitToast(TranslatedStrings.getStringById(R.string.net_error_invalid_username_or_password));
        for (int i = 0; i < 4; i++) {
            click(login.loginButton);
        }
        // After the fifth failure a dialog is expected to be showing.
        dialog();
    }

    /** The sign-in screen switched to a code, one sent to the account's email; returns that code. */
    private static String codeSent(ICAFLoginActivity login, String email) {
        Flow.type(login.emailInput, email);
        click(login.switchByCodeText);
        assertFalse(login.passwordMode);
        click(login.getCodeButton);
        return Flow.awaitCode(email);
    }

    @Test
    public void signInWithACodeSentToTheEmail() throws Exception {
        ICAFLoginActivity login = Flow.openLogin();
        // A fresh sign-in screen shows no error, counter or right-hand text under the email field.
        assertFalse(login.emailInput.errorView.isShown() || login.emailInput.countView.isShown() || login.emailInput.rightTextView.isShown());
        Flow.type(login.codeInput, codeSent(login, testsupport.App.register("code")));
        assertTrue(login.loginButton.isEnabled());
        click(login.loginButton);
        Flow.awaitMain();
        assertEquals("Alex", ICAFCommonlyCenter.getInstance().getUserMain().getNickname());
    }

    @Test
    public void aWrongCodeIsShown() throws Exception {
        ICAFLoginActivity login = Flow.openLogin();
        // Picks a code that cannot match the one sent: if the sent code is "0000" it types "1111",
        // otherwise "0000".
        Flow.type(login.codeInput, codeSent(login, testsupport.App.register("badcode")).equals("0000") ? "1111" : "0000");
        click(login.loginButton);
        awaitToast(TranslatedStrings.getStringById(R.string.net_error_incorrect_verification_code));
    }

    @Test
    public void tappingOutsideTheFieldsHidesTheKeyboard() {
        ICAFLoginActivity login = Flow.openLogin();
        layout(login.getWindow().getDecorView());
        KeyboardUtils.showSoftInput(login.emailInput.getEditText());
        long t = SystemClock.uptimeMillis();
        login.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1000, 5900, 0));
        assertFalse(shadowOf((InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void facebookSignInWithoutItsAppEndsCancelled() {
        ICAFLoginActivity login = Flow.openLogin();
        click(login.facebookLoginBtn);
        // Checks that the third-party sign-in activity is declared in the manifest before it is
        // run.
        assertNotNull("declared in the manifest", login.getPackageManager().resolveActivity(find(ThirdLoginActivity.class), 0));
        ThirdLoginActivity running = next(ThirdLoginActivity.class);
        assertTrue(running.isFinishing());
        // Login type 0 and a null third-party request mean the cancelled attempt left nothing
        // pending, and the sign-in screen stays open.
        assertEquals(0, login.loginType);
        assertNull(login.thirdLoginRequest);
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordResetsItWithACode() throws Exception {
        String email = testsupport.App.register("reset");
        ICAFLoginActivity login = Flow.openLogin();
        click(login.forgetPasswordText);
        ICAFPasswordResetEmailInputActivity input = next(ICAFPasswordResetEmailInputActivity.class);
        Flow.type(input.emailInput, email);
        click(input.timerButton);
        Flow.type(input.verificationCodeInput, Flow.awaitCode(email));
        click(input.nextButton);
        ICAFPasswordResetPasswordInputActivity password = next(ICAFPasswordResetPasswordInputActivity.class);
        Flow.type(password.passwordInput, "Newpass456");
        click(password.nextButton);
        awaitToast(TranslatedStrings.getStringById(R.string.account_password_reset_tips));
        // The reset screen closes after the success toast; signing in with the new password then
        // proves the change took effect.
        assertTrue(password.isFinishing());

        Flow.signIn(email, "Newpass456");
        Flow.awaitMain();
    }

    @Test
    public void resettingAnUnknownEmailShowsTheError() {
        click(Flow.openLogin().forgetPasswordText);
        ICAFPasswordResetEmailInputActivity input = next(ICAFPasswordResetEmailInputActivity.class);
        Flow.type(input.emailInput, "nobody@example.com");
        click(input.timerButton);
        awaitToast(TranslatedStrings.getStringById(R.string.net_error_account_not_exist));
        // no code went out: the button is not counting down and can be tapped again
        assertNull("counting down", input.timerButton.countDownTimer);
        assertTrue(input.timerButton.isEnabled());
    }
}
