package account;

import static testsupport.App.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import dao.DbManager;
import server.BackendServer;
import testsupport.App;
import testsupport.Backend;

/** The account screens driven the way a user does; the generic steps are testsupport.App's. */
final class Flow {

    private Flow() {
    }

    /** A fresh install on a fresh replacement (the database stays open for the whole run: it is emptied). */
    static void startServer() throws Exception {
        newProcess();
        SQLiteDatabase db = DbManager.getInstance().fitdaysDb;
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (tables.moveToNext()) {
                db.delete(tables.getString(0), null, null);
            }
        }
        startBackend();
    }

    /** An account made on the replacement (its one member is Alex), signed in through the app's login request. */
    static String signedIn(String name) throws Exception {
        String email = App.register(name);
        App.signIn(email);
        return email;
    }

    /** The main screen, reached by the route the sign-in screens take. */
    static MainActivity main() {
        return go("/ic_common/page/main", MainActivity.class);
    }

    static String code(String email) {
        return BackendServer.lastCode(email);
    }

    /** Waits for the code the replacement sent to email. */
    static String awaitCode(String email) {
        await("a code sent to " + email, () -> code(email) != null);
        return code(email);
    }

    static void type(ICMEditTextInputLayout input, String text) {
        input.getEditText().setText(text);
        idle();
    }

    static void type(ICAFVerificationCodeInputView input, String text) {
        input.hiddenInput.setText(text);
        idle();
    }

    /** The entrance; it resets the base URL, so the app is pointed at the replacement after it. */
    static ICAFRegisterLoginEntranceActivity entrance() {
        ICAFRegisterLoginEntranceActivity entrance = open(ICAFRegisterLoginEntranceActivity.class);
        Backend.point();
        return entrance;
    }

    /** Entrance -> register -> code from the replacement -> unit setup. */
    static ICAFUnitSettingGuildActivity register(String email, String password) {
        ICAFRegisterActivity register = registerScreen(email, password);
        click(register.registerButton);
        ICAFEmailVerifyActivity verify = next(ICAFEmailVerifyActivity.class);
        type(verify.codeInputView, awaitCode(email));
        click(verify.nextButton);
        return next(ICAFUnitSettingGuildActivity.class);
    }

    /** The register screen filled in, the agreement accepted. */
    static ICAFRegisterActivity registerScreen(String email, String password) {
        click(entrance().registerButton);
        ICAFRegisterActivity register = next(ICAFRegisterActivity.class);
        type(register.emailInput, email);
        type(register.passwordInput, password);
        click(register.agreementCheckBox);
        return register;
    }

    /** Unit setup -> own profile; ends when the main screen is started. */
    static ICAFUserInfoActivity createProfile(ICAFUnitSettingGuildActivity units, String nickname) {
        click(units.nextButton);
        return fillProfile(next(ICAFUserInfoActivity.class), nickname);
    }

    /** Name, sex, and the birthday, height and weight each saved from its picker. */
    static ICAFUserInfoActivity fillProfile(ICAFUserInfoActivity info, String nickname) {
        info.nickEdit.setText(nickname);
        click(info.genderItem.getIvRight2Img());
        click(info.birthdayItem);
        click(info.birthdayPicker.rightButton);
        click(info.heightItem);
        click(info.heightPicker.rightButton);
        click(info.weightItem);
        click(info.weightPicker.rightButton);
        click(info.nextButton);
        awaitMain();
        return info;
    }

    /** Waits for the app to start the main screen (the test opens it when it needs it). */
    static void awaitMain() {
        await("the main screen", () -> find(MainActivity.class) != null);
    }

    static void signUp(String email, String password, String nickname) {
        createProfile(register(email, password), nickname);
    }

    /** Entrance -> sign-in screen with the agreement accepted. */
    static ICAFLoginActivity openLogin() {
        click(entrance().loginButton);
        ICAFLoginActivity login = next(ICAFLoginActivity.class);
        click(login.agreeCheckBox);
        return login;
    }

    static ICAFLoginActivity signIn(String email, String password) {
        ICAFLoginActivity login = openLogin();
        type(login.emailInput, email);
        type(login.passwordInput, password);
        click(login.loginButton);
        return login;
    }

    /** The Mine tab of the main screen, picked in the bottom bar. */
    static ICAFMineFragment mine(MainActivity main) {
        main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(2).getItemId());
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ICAFMineFragment) {
                return (ICAFMineFragment) f;
            }
        }
        throw new AssertionError("no Mine tab");
    }
}
