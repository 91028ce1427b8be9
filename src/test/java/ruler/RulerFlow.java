package ruler;

import static org.junit.Assert.assertEquals;
import static testsupport.App.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.util.function.Function;
import java.util.function.Supplier;

import app.core.PrefsHelper;
import app.network.HttpClientHolder;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;
import dao.BaseDao;
import dao.DaoManager;
import device.sim.DeviceSimulator;
import jxl.Sheet;
import jxl.Workbook;
import testsupport.Backend;

/** What a user of the rulers does before and around the screens: a child member, a bound ruler, the app's start. */
final class RulerFlow {

    private RulerFlow() {
    }

    /**
     * What the user did before, on the service: an account with a second member, a boy born ten
     * years (and a few days) ago, made the active one, and a bound ruler (device type 2; sub-type 2
     * the height ruler, 1 the girth tape). Then the app starts from its launcher and signs in.
     */
    static MainActivity signedInWithRuler(String mac, int subType) throws Exception {
        startBackend();
        String email = register("ruler");
        String birthday = LocalDate.now().minusYears(10).minusDays(5).toString();
        long sam = call("/api/user/create", token, "{\"nickname\":\"Sam\",\"sex\":1,\"birthday\":\"" + birthday
                + "\",\"height\":140,\"weight\":\"32\",\"target_weight\":\"32\"}").getLongValue("auid");
        call("/api/user/active", token, "{\"uid\":" + sam + "}");
        bindDevice(mac, "Ruler", 2, subType);
        bluetoothOn(null, 2, subType);
        return startAndSignIn(email, mac, subType);
    }

    /** Starts the app from its launcher and signs in on its sign-in screen; the app syncs and opens the main screen. */
    static MainActivity startAndSignIn(String email, String mac, int subType) throws Exception {
        // A test before this one may have left its sign-in and its loading popup in the app's memory.
        ICAFCommonlyCenter.getInstance().clearAccount();
        LoadingToast.popupWindow = null;
        // ... and its records in the app's database under the same member numbers (each test's
        // replacement counts afresh).
        for (BaseDao dao : new BaseDao[] {DaoManager.getInstance().heightDao, DaoManager.getInstance().messageDao}) {
            dao.db.delete(dao.tableName, null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        awaitTicking("the splash's wait", () -> find(ICAFRegisterLoginEntranceActivity.class) != null);
        ICAFRegisterLoginEntranceActivity entrance = next(ICAFRegisterLoginEntranceActivity.class);
        // Signed out, the splash and the entrance point the app at the built-in service; once their
        // requests are over, it is pointed at the replacement again.
        awaitTicking("the entrance's requests", () -> HttpClientHolder.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        Backend.point();
        click(entrance.loginButton);
        ICAFLoginActivity login = next(ICAFLoginActivity.class);
        click(login.agreeCheckBox);
        login.emailInput.getEditText().setText(email);
        login.passwordInput.getEditText().setText(PASSWORD);
        idle();
        click(login.loginButton);
        MainActivity main = next(MainActivity.class);
        awaitTicking("the bound ruler", () -> (subType == 2 ? ICAFCommonlyCenter.getInstance().getListMacBindRulerHeight()
                : ICAFCommonlyCenter.getInstance().getListMacBindRulerGirth()).contains(mac));
        return main;
    }

    /** Taps the Health tab's card of that type (4 height ruler, 2 girth tape) and opens the screen it starts. */
    static <T extends Activity> T tapHealthCard(MainActivity main, int cardType, Class<T> cls) {
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        awaitTicking("the device cards", () -> health.adapter != null && position(health, cardType) >= 0);
        awaitRequests(); // a late settings answer would lay the cards out again
        clickRow(health.recyclerView, position(health, cardType));
        return next(cls);
    }

    static int position(ICAFHealthFragment health, int cardType) {
        for (int i = 0; i < health.adapter.getItemCount(); i++) {
            if (health.adapter.getItem(i).getId() == cardType) {
                return i;
            }
        }
        return -1;
    }

    /** The user switches the ruler on: it comes into reach, and the page that measures with it connects. */
    static void switchOn(String mac, int subType) {
        DeviceSimulator.getInstance().addDevice(mac, 2, subType);
        awaitTicking("the ruler to connect", () -> DeviceSimulator.getInstance().getDevice(mac).connected);
    }

    /**
     * The ruler is on before its home is opened: the home's card shows it connected, and again
     * when the home is opened a second time; switched off, it shows it is not.
     */
    static <T extends Activity> void openedWithRulerOn(MainActivity main, String mac, int subType, int cardType, Class<T> cls,
            Function<T, ICMConnectStatusLayout> card) {
        DeviceSimulator.getInstance().addDevice(mac, 2, subType);
        T home = null;
        for (int open = 1; open <= 2; open++) {
            if (home != null) {
                back();
            }
            T shown = tapHealthCard(main, cardType, cls);
            awaitTicking("the card " + cls.getSimpleName(), () -> {
                layout(shown.getWindow().getDecorView());
                return card.apply(shown) != null;
            });
            assertEquals("opened " + open + " time(s)", "Connected", card.apply(shown).connectText.getText().toString());
            home = shown;
        }
        DeviceSimulator.getInstance().removeDevice(mac);
        idle();
        assertEquals("No connect", card.apply(home).connectText.getText().toString());
    }

    /** Drags the ruler slowly (no fling) until the value under its centre line is the given one. */
    static void drag(ICMRulerSelectView ruler, float value) {
        float dx = (Math.round(value * 10) - Math.round(ruler.getCurrentValue() * 10)) * ruler.stepWidth;
        float x = ruler.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x - dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x - dx, 10, 0));
        idle();
    }

    /** Robolectric leaves a dialog's window hidden; a phone shows it (animations in it then run). */
    static void windowShown(Dialog dialog) {
        Object root = dialog.getWindow().getDecorView().getParent();
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
    }

    /** Taps the text in the dialog on top. */
    static void inDialog(String text) {
        View root = dialog().getWindow().getDecorView();
        AdapterView<?> list = first(root, AdapterView.class);
        if (list != null && withText(list, text) != null) {
            clickRow(list, text);
        } else {
            clickText(root, text);
        }
    }

    /** A history's "more" menu: Delete, Compare or Export (the list's rows become selectable). */
    static void menu(ICMTitleBar titleBar, Supplier<ICAFSkipHistoryPopWindow> popup, String item) {
        click(titleBar.rightIcon);
        awaitTicking("the menu", () -> popup.get() != null && popup.get().isShowing());
        layout(popup.get().recyclerView);
        clickText(popup.get().recyclerView, item);
    }

    /** Export: all records selected and shared as a spreadsheet; returns its sheet. */
    static Sheet exportAll(ICMTitleBar titleBar, Supplier<ICAFSkipHistoryPopWindow> popup, View selectAll, View done)
            throws Exception {
        menu(titleBar, popup, "Export");
        click(selectAll);
        click(done);
        inDialog("Share");
        shared();
        return Workbook.getWorkbook(new File(PrefsHelper.getInstance().getString("excel_path"))).getSheet(0);
    }

    /** Delete: the record that shows the value selected and deleted, the question answered. */
    static void delete(Activity history, ICMTitleBar titleBar, Supplier<ICAFSkipHistoryPopWindow> popup, String value,
            View done) {
        menu(titleBar, popup, "Delete");
        clickText(history, value);
        click(done);
        inDialog("Delete");
    }

    /** What a share screen shares: it draws first and shares a moment later. */
    static Intent sharedPicture() {
        idleFor(1000);
        return shared();
    }
}
