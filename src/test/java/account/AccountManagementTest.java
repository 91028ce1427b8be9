/*
 * Robolectric tests that drive account screens through their views against the backend replacement
 * AccountJobs starts afresh for each test. Helpers walk from the Mine tab to account management
 * and on to the bind screen's email row. Each test clicks rows and buttons, expects toasts,
 * dialogs or the next activity, and checks the account state kept in ICAFCommonlyCenter. Several
 * flows sign in again at the end, showing the change reached the backend.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import org.junit.Test;

import app.dialog2.EditDialog;
import app.dialog2.HintDialog;
import app.dialog2.JudgementDialog;
import auth.ThirdLoginActivity;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep1Activity;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep2Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep1Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep2Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep3Activity;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.password.ICAFPasswordResetEmailInputActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.setting.ICAFAccountBindActivity;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;
import cn.galvilio.ui.setting.ICAFAccountSettingActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import testsupport.Backend;

/** Account management, binds, email, the password prompt, signing out, deleting. */
public class AccountManagementTest extends AccountJobs {

    /** Mine -> its first row, account management. */
    private static ICAFAccountSettingActivity openAccountManagement(MainActivity main) {
        ICAFMineFragment mine = Flow.mine(main);
        for (int i = 0; i < mine.adapter.getItemCount(); i++) {
            // Only rows of view type 0 carry a menu item; the one with id 1 is account management.
            if (mine.adapter.getItemViewType(i) == 0 && mine.adapter.getItem(i).getId() == 1) {
                clickRow(mine.recyclerView, i);
            }
        }
        return next(ICAFAccountSettingActivity.class);
    }

    /** Account management -> bind accounts -> its email row. */
    private static void openEmailRow(MainActivity main) {
        // Row 0 of account management opens the bind screen, and row 0 there is the email row.
        clickRow(openAccountManagement(main).recyclerView, 0);
        clickRow(next(ICAFAccountBindActivity.class).recyclerView, 0);
    }

    private static boolean hasFacebook() {
        for (ICAFThirdPart part : ICAFCommonlyCenter.getInstance().getListThirdPart()) {
            // The third-party entry of type 1000 is what this test counts as a bound Facebook
            // account.
            if (part.getType() == 1000) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountManagementListsBindPasswordAndDelete() throws Exception {
        Flow.signedIn("menu");
        ICAFAccountSettingActivity settings = openAccountManagement(Flow.main());
        // Three rows, by the indexes the other tests click: bind accounts (0), password (1),
        // delete (2).
        assertEquals(3, settings.adapter.getItemCount());
        clickRow(settings.recyclerView, 1);
        next(ICAFPasswordResetEmailInputActivity.class);
    }

    @Test
    public void bindAndUnbindAThirdPartyAccount() throws Exception {
        String email = Flow.signedIn("bind");
        clickRow(openAccountManagement(Flow.main()).recyclerView, 0);
        ICAFAccountBindActivity bind = next(ICAFAccountBindActivity.class);
        // The email row shows the address the signed-in account was made with.
        assertEquals(email, bind.adapter.getItem(0).getRightInfoText());

        // the Facebook row starts the Facebook sign-in
        clickRow(bind.recyclerView, 1);
        // 741 is the platform the Facebook row hands to ThirdLoginActivity, and the same code goes
        // back through onComplete.
        assertEquals(741, find(ThirdLoginActivity.class).getIntExtra(ThirdLoginActivity.PLATFORM, 0));
        // what the Facebook SDK reports once the user agrees
        bind.thirdLoginListener.onComplete(741, "fb-bind", "fb-token", "3600");
        awaitToast(TranslatedStrings.getStringById(R.string.account_bind_success_bind));
        // The bind counts as done only once the success toast shows and the type-1000 entry is in
        // the third-party list.
        assertTrue(hasFacebook());

        // the row, now bound, asks whether to unbind
        clickRow(bind.recyclerView, 1);
        // The confirm dialog's right button is the one that unbinds.
        click(((JudgementDialog) dialog()).rightButton);
        awaitToast(TranslatedStrings.getStringById(R.string.account_bind_success_unbind));
        assertFalse(hasFacebook());
    }

    @Test
    public void signInByAThirdPartyThenBindAnEmail() {
        ICAFLoginActivity login = Flow.openLogin();
        // what the Facebook SDK reports once the user agrees: an account is made for it
        login.thirdLoginListener.onComplete(741, "fb-noemail", "fb-token", "3600");
        // A new account first passes the unit setup guide, where its profile is named.
        Flow.createProfile(next(ICAFUnitSettingGuildActivity.class), "Fay");
        openEmailRow(next(MainActivity.class));

        ICAFEmailBindStep1Activity step1 = next(ICAFEmailBindStep1Activity.class);
        Flow.type(step1.emailInput, "fay@example.com");
        Flow.type(step1.passwordInput, "Secret123");
        click(step1.nextButton);
        ICAFEmailBindStep2Activity step2 = next(ICAFEmailBindStep2Activity.class);
        // The code is requested with resend, then typed as Flow.awaitCode gives it for that
        // address.
        click(step2.resendButton);
        Flow.type(step2.codeInput, Flow.awaitCode("fay@example.com"));
        click(step2.nextButton);
        // Both bind steps finishing marks the bind as done.
        await("the bind", step1::isFinishing);
        assertTrue(step2.isFinishing());

        // Clearing the local account and signing in with the new email and password, then finding
        // the same nickname, shows the bind reached the same account on the backend.
        ICAFCommonlyCenter.getInstance().clearAccount();
        Flow.signIn("fay@example.com", "Secret123");
        Flow.awaitMain();
        assertEquals("Fay", ICAFCommonlyCenter.getInstance().getUserMain().getNickname());
    }

    /** Signed in, the email row of the bind screen leads to changing the email; its first step asks for the password. */
    private static void emailChangeWith(String password) throws Exception {
        Flow.signedIn("old");
        openEmailRow(Flow.main());
        ICAFEmailModifyStep1Activity step1 = next(ICAFEmailModifyStep1Activity.class);
        // The change's first step checks the password before asking for a new address; callers
        // then expect step 2 or an error toast.
        Flow.type(step1.passwordInput, password);
        click(step1.nextButton);
    }

    @Test
    public void changeEmail() throws Exception {
        emailChangeWith(PASSWORD);
        ICAFEmailModifyStep2Activity step2 = next(ICAFEmailModifyStep2Activity.class);
        Flow.type(step2.emailInput, "new@example.com");
        click(step2.nextButton);
        ICAFEmailModifyStep3Activity step3 = next(ICAFEmailModifyStep3Activity.class);
        // The code goes to the new address, so only a holder of that address can finish the
        // change.
        click(step3.getCodeButton);
        Flow.type(step3.codeInput, Flow.awaitCode("new@example.com"));
        click(step3.nextButton);
        awaitToast(TranslatedStrings.getStringById(R.string.common_save_success));
        // The email is updated locally, and signing in with it afterwards shows the backend
        // changed it too.
        assertEquals("new@example.com", ICAFCommonlyCenter.getInstance().getEmail());

        ICAFCommonlyCenter.getInstance().clearAccount();
        Flow.signIn("new@example.com", PASSWORD);
        Flow.awaitMain();
    }

    @Test
    public void aWrongPasswordStopsTheEmailChange() throws Exception {
        emailChangeWith("Wrong1234");
        awaitToast(TranslatedStrings.getStringById(R.string.account_password_error));
    }

    @Test
    public void passwordOlderThanNinetyDaysIsPrompted() throws Exception {
        Flow.signedIn("oldpass");
        ICAFNetworkAccountSettingRequest setting = new ICAFNetworkAccountSettingRequest();
        setting.setCls_name("AccountPasswordExpired");
        // The time is in seconds, now minus 100 days: for now = 1,700,000,000 that gives
        // 1,691,360,000, past the 90 days the test name states.
        setting.setCls_content("{\"time\":" + (System.currentTimeMillis() / 1000 - 100L * 24 * 3600) + "}");
        Backend.request(setting);
        // Main is opened only after the setting is stored, so the check made when it opens sees
        // the setting.
        await("the setting stored", () -> ICAFCommonlyCenter.getInstance().getSetting("AccountPasswordExpired") != null);

        Flow.main();
        HintDialog prompt = (HintDialog) dialog();
        assertEquals(TranslatedStrings.getStringById(R.string.account_password_expired_tips), prompt.titleView.getText().toString());
        // The prompt's right button leads into the password reset flow.
        click(prompt.rightButton);
        next(ICAFPasswordResetEmailInputActivity.class);
    }

    @Test
    public void signOutReturnsToTheEntrance() throws Exception {
        Flow.signedIn("bye");
        click(Flow.mine(Flow.main()).logoutButton);
        click(((JudgementDialog) dialog()).rightButton);
        next(ICAFRegisterLoginEntranceActivity.class);
        // Signing out empties the token as well as leaving the screens.
        assertTrue(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }

    @Test
    public void deleteAccountAsksForThePassword() throws Exception {
        Flow.signedIn("gone");
        clickRow(openAccountManagement(Flow.main()).recyclerView, 2);
        ICAFAccountDeleteActivity delete = next(ICAFAccountDeleteActivity.class);
        click(delete.deleteButton);
        EditDialog ask = (EditDialog) dialog();
        // After a wrong password the same dialog stays open, so the right one is typed into it and
        // confirmed again.
        ask.getInputLayoutView().getEditText().setText("Wrong1234");
        click(ask.rightButton);
        awaitToast(TranslatedStrings.getStringById(R.string.account_password_error));
        ask.getInputLayoutView().getEditText().setText(PASSWORD);
        click(ask.rightButton);
        // Deleting signs the user out: the app is back at the entrance with no token.
        next(ICAFRegisterLoginEntranceActivity.class);
        assertTrue(ICAFCommonlyCenter.getInstance().getToken().isEmpty());
    }
}
