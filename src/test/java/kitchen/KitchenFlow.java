package kitchen;

import static testsupport.App.*;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.ICAFSplashActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenHomeActivity;
import cn.galvilio.ui.utils.LoadingToast;
import dao.BaseDao;
import dao.DaoManager;
import device.sim.DeviceSimulator;

/**
 * Drives the kitchen screens as a user does, on the backend replacement and a simulated kitchen
 * scale: the account and its bound scale exist on the service and the app is signed in; the app
 * is started from its launcher, and the kitchen scale's Health card opens its home screen.
 */
final class KitchenFlow {
    static final String MAC = "C8:47:8C:00:0B:31";

    private KitchenFlow() {
    }

    /**
     * The clock goes back to 1970 for the next test, but the main thread's animation clock would keep
     * the time start() set, and a later test's scrolling would never end.
     */
    static void resetAnimationClock() throws ReflectiveOperationException {
        java.lang.reflect.Field state = android.view.animation.AnimationUtils.class.getDeclaredField("sAnimationState");
        state.setAccessible(true);
        ((ThreadLocal<?>) state.get(null)).remove();
    }

    static ICAFScaleKitchenHomeActivity start() throws Exception {
        // The framework's clock starts at 1970 here; the records are stamped with the real time and
        // only a record of "today" (DateUtils.isToday) is the day's record.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        startBackend();
        String email = register("kitchen");
        bindDevice(MAC, "Kitchen Scale", 1, 3);
        signIn(email);
        // A test before this one may have left its loading popup in the app's memory, and its meals in
        // the app's database under the same account number (each test's replacement counts afresh).
        LoadingToast.popupWindow = null;
        for (BaseDao dao : new BaseDao[] {DaoManager.getInstance().nutritionRecordDao, DaoManager.getInstance().recentFoodDao}) {
            dao.db.delete(dao.tableName, null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        open(ICAFSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleFor(1000);
        MainActivity main = next(MainActivity.class);
        await("the bound kitchen scale", () -> ICAFCommonlyCenter.getInstance().getListMacBindScaleKitchen().contains(MAC));
        bluetoothOn(MAC, 1, 3);
        ICAFScaleKitchenHomeActivity home = openHome(main);
        // The tests share one process: when an earlier test ended before the food database was set
        // up, its setup is started again, as a new start of the app would.
        if (!DaoManager.getInstance().foodDbReady) {
            DaoManager.getInstance().initFoodDatabase();
        }
        await("the food library", () -> DaoManager.getInstance().foodDbReady);
        return home;
    }

    /** The kitchen scale's card on the Health tab opens its home screen, which connects the scale. */
    static ICAFScaleKitchenHomeActivity openHome(MainActivity main) {
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        await("the kitchen card", () -> health.adapter != null && card(health) >= 0);
        await("the kitchen card's row", () -> {
            layout(health.recyclerView);
            return health.recyclerView.findViewHolderForAdapterPosition(card(health)) != null;
        });
        click(health.recyclerView.findViewHolderForAdapterPosition(card(health)).itemView);
        ICAFScaleKitchenHomeActivity home = next(ICAFScaleKitchenHomeActivity.class);
        awaitTicking("the scale to connect", () -> DeviceSimulator.getInstance().getDevice(MAC).connected);
        return home;
    }

    static int card(ICAFHealthFragment health) {
        for (int i = 0; i < health.adapter.getItemCount(); i++) {
            if (health.adapter.getItem(i).getId() == 5) {
                return i;
            }
        }
        return -1;
    }

    static double load;
    static ICConstant.ICBrineFenUnit loadUnit;

    /** The scale shows a steady reading: grams, in the unit it is set to. */
    static void weigh(double grams, ICConstant.ICBrineFenUnit unit) {
        load = grams;
        loadUnit = unit;
        DeviceSimulator.getInstance().feedKitchen(MAC, grams, unit, true);
        idle();
    }

    /** The scale sends its reading again, as it keeps doing while the load lies on it. */
    static void weighAgain() {
        weigh(load, loadUnit);
    }

    /** Taps the text in a list (its row, or the part of the row that answers). */
    static void tapRow(RecyclerView list, String text) {
        awaitTicking("a row \"" + text + "\"", () -> rowWith(list, text) != null);
        clickText(list, text);
    }

    static View rowWith(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Every text shown in the view and its children, one entry each (a list is laid out first). */
    static List<String> lines(View view) {
        if (view instanceof RecyclerView) {
            layout(view);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The texts of a whole screen, laid out at a phone's size. */
    static List<String> screen(android.app.Activity activity) {
        layout(activity.getWindow().getDecorView());
        texts(activity);
        return lines(activity.getWindow().getDecorView());
    }
}
