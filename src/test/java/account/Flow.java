package account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.core.PrefsHelper;
import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import server.BackendServer;

/** Drives the account screens the way a user does: screens the app starts are opened in turn. */
final class Flow {
    static String url;

    private Flow() {
    }

    static void startServer() throws Exception {
        if (url == null) {
            url = BackendServer.start(0);
        }
        // a fresh install: the settings store is a process-wide singleton that outlives a test
        PrefsHelper.instance = null;
        pointAtServer();
    }

    /** The entrance resets the base URL, so the test points the app at the replacement after it. */
    static void pointAtServer() {
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Every screen the app asked to start, in order, not yet opened by the test. */
    static final List<Intent> started = new ArrayList<>();

    static void drain() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(i);
        }
    }

    static Intent find(Class<? extends Activity> cls) {
        drain();
        for (int k = started.size() - 1; k >= 0; k--) {
            if (cls.getName().equals(started.get(k).getComponent().getClassName())) {
                return started.get(k);
            }
        }
        return null;
    }

    /** Opens the screen of that class the app started last (waiting for it); the ones before go. */
    static <T extends Activity> T next(Class<T> cls) {
        awaitStarted(cls);
        Intent intent = find(cls);
        started.subList(0, started.indexOf(intent) + 1).clear();
        return open(cls, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (network answers arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void awaitStarted(Class<? extends Activity> cls) {
        await(cls.getSimpleName() + " to start", () -> find(cls) != null);
    }

    static void awaitToast(String text) {
        await("toast \"" + text + "\"", () -> text.equals(toast()));
    }

    /** The text of the app's last toast (its own view holds it). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /** A tap: the app's text buttons act on the touch itself, other views on their click. */
    static void click(View v) {
        if (v instanceof ICMTextButton) {
            float x = v.getWidth() / 2f;
            float y = v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            v.performClick();
        }
        idle();
    }

    static String code(String email) {
        return BackendServer.lastCode(email);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(ICMEditTextInputLayout input, String text) {
        input.getEditText().setText(text);
        idle();
    }

    static void type(ICAFVerificationCodeInputView input, String text) {
        input.hiddenInput.setText(text);
        idle();
    }

    /** Entrance -> register -> code from the replacement -> unit setup (job 8). */
    static ICAFUnitSettingGuildActivity register(String email, String password) {
        ICAFRegisterLoginEntranceActivity entrance = open(ICAFRegisterLoginEntranceActivity.class);
        pointAtServer();
        click(entrance.registerButton);
        ICAFRegisterActivity register = next(ICAFRegisterActivity.class);
        type(register.emailInput, email);
        type(register.passwordInput, password);
        click(register.agreementCheckBox);
        click(register.registerButton);
        ICAFEmailVerifyActivity verify = next(ICAFEmailVerifyActivity.class);
        await("a code sent to " + email, () -> code(email) != null);
        type(verify.codeInputView, code(email));
        click(verify.nextButton);
        return next(ICAFUnitSettingGuildActivity.class);
    }

    /** Unit setup -> own profile (jobs 13 and 14); ends when the main screen is started. */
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
        awaitStarted(MainActivity.class);
        return info;
    }

    static void signUp(String email, String password, String nickname) {
        createProfile(register(email, password), nickname);
    }

    /** Entrance -> sign-in screen with the agreement accepted. */
    static ICAFLoginActivity openLogin() {
        ICAFRegisterLoginEntranceActivity entrance = open(ICAFRegisterLoginEntranceActivity.class);
        pointAtServer();
        click(entrance.loginButton);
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

    /** Taps a row of a list the way a finger does. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static Dialog dialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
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
