package mine;

import static testsupport.App.*;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.home.mine.ICAFMineFragment;

/** What is specific to the Mine tab's jobs: the signed-in member Alex, the tab itself and its rows. */
final class MineFlow {
    static String email;

    private MineFlow() {
    }

    /** An account with the member Alex, signed in through the app's login request. */
    static void signedIn() throws Exception {
        registered();
        signInAlex();
    }

    /** The account exists on the replacement; the app is not signed in yet. */
    static void registered() throws Exception {
        startBackend();
        email = register("mine");
    }

    /** Signs in as the registered user; the sync after it pulls the account's data. */
    static void signInAlex() {
        // the stored account of the test before (the preferences outlive a test) would pass the sign-in's wait
        ICAFCommonlyCenter.getInstance().clearAccount();
        signIn(email);
        await("the member", () -> ICAFCommonlyCenter.getInstance().getUserMain() != null);
        find(Object.class);
        started.clear();
    }

    /** The main screen with the Mine tab chosen. */
    static ICAFMineFragment mineTab() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(2).getItemId());
        idle();
        ICAFMineFragment mine = (ICAFMineFragment) main.fragments.get(2);
        await("the Mine tab", () -> mine.getView() != null && mine.adapter != null);
        layout(main.getWindow().getDecorView());
        return mine;
    }

    /** Taps the Mine menu row with that title. */
    static void tapRow(ICAFMineFragment mine, String title) {
        layout(mine.requireActivity().getWindow().getDecorView());
        clickText(mine.recyclerView, title);
    }

    /** Taps the list's row at that position. */
    static void tapRow(RecyclerView list, int position) {
        layout(list.getRootView());
        click(list.getChildAt(position));
    }

    static Dialog lastDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }
}
