/*
 * Drives the signed-in main screen under Robolectric. Each test starts from
 * StartJobsTest.freshStart, signs in a new account, runs the launcher and follows the splash to
 * MainActivity. The Health tab's cards are read as ids through HomeCardRegistry and polled with
 * await, since the list fills in after the app's requests are answered. The card manager is
 * started for a result, so the tests build it from the captured intent and pass its result back to
 * MainActivity themselves. App.tearDown runs after each test.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStart.follow;
import static start.AppStart.launch;
import static testsupport.App.await;
import static testsupport.App.awaitRequests;
import static testsupport.App.idle;
import static testsupport.App.signIn;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.home.HomeCardRegistry;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.home.ICAFHomeCardMangerActivity;
import testsupport.App;

/** The main screen: its three tabs, the Health tab's cards and the card manager. */
@RunWith(RobolectricTestRunner.class)
public class HealthTabTest {

    @Before
    public void setUp() throws Exception {
        StartJobsTest.freshStart();
    }

    @After
    public void tearDown() {
        App.tearDown();
    }

    @Test
    public void mainScreenShowsThreeTabsAndTheDefaultCards() throws Exception {
        signIn(StartJobsTest.newAccount());
        MainActivity main = (MainActivity) follow(launch());
        // The tab titles are checked by menu position, 0 to 2.
        assertEquals("Health", main.bottomNav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Device", main.bottomNav.getMenu().getItem(1).getTitle().toString());
        assertEquals("Mine", main.bottomNav.getMenu().getItem(2).getTitle().toString());
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        // The five default cards come in the order 1, 3, 4, 2, 5, with the manager row, id 0,
        // last.
        await("the default cards and the manager row", () -> cards(health).equals(Arrays.asList(1, 3, 4, 2, 5, 0)));
    }

    @Test
    public void hidingACardInTheManagerTakesItOffTheHealthTab() throws Exception {
        ICAFHealthFragment health = healthTabOfANewAccount();
        MainActivity main = (MainActivity) health.requireActivity();
        // Position 5 is the manager row; tapping it starts the manager for a result, and that
        // request's intent is taken from the shadow.
        click(health.recyclerView, 5);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        // Robolectric does not start the requested activity, so the manager is built from that
        // intent.
        ICAFHomeCardMangerActivity manager = Robolectric.buildActivity(ICAFHomeCardMangerActivity.class, request).setup().get();
        RecyclerView shown = manager.showRecycler;
        idle();
        // Toggles off the first shown card, which is the weight card.
        shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_scale_weight_index_custom_add_or_remove).performClick();
        manager.onBackPressed();
        // Back sets the manager's result code, which is then handed to MainActivity, since no real
        // activity stack delivers it here.
        shadowOf(main).receiveResult(request, shadowOf(manager).getResultCode(), null);

        // Card 1 drops out and the remaining cards keep their order.
        await("the weight card gone", () -> cards(health).equals(Arrays.asList(3, 4, 2, 5, 0)));
    }

    @Test
    public void switchingToANewFragmentHidesTheOneShown() throws Exception {
        signIn(StartJobsTest.newAccount());
        MainActivity main = (MainActivity) follow(launch());
        Fragment first = new Fragment();
        main.switchFrag(android.R.id.content, first);
        main.switchFrag(android.R.id.content, new Fragment());
        // Putting a second fragment into the same container hides the first.
        assertTrue(first.isHidden());
    }

    /** The manager row, moved to the top (moveItem) and tapped before the list binds it again, opens the manager. */
    @Test
    public void aMovedRowOpensWhatItNowShows() throws Exception {
        ICAFHealthFragment health = healthTabOfANewAccount();
        MainActivity main = (MainActivity) health.requireActivity();
        health.recyclerView.scrollToPosition(5); // the manager row is bound where it is
        idle();

        // After the move, position 0 holds the manager row while its view may still carry the
        // binding it had at position 5, so the click must act on what the row now shows.
        health.adapter.moveItem(5, 0);
        click(health.recyclerView, 0);
        assertEquals("the card manager opens", ICAFHomeCardMangerActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A new account's health tab with its six cards, once the start's requests (whose settings answer would redraw them) are answered. */
    static ICAFHealthFragment healthTabOfANewAccount() throws Exception {
        signIn(StartJobsTest.newAccount());
        MainActivity main = (MainActivity) follow(launch());
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        // Six entries: five cards and the manager row.
        await("the cards", () -> cards(health).size() == 6);
        awaitRequests();
        return health;
    }

    static List<Integer> cards(ICAFHealthFragment health) {
        // Returns an empty list while the adapter is not yet created, so await can start polling
        // right away.
        return health.adapter == null ? Arrays.asList() : HomeCardRegistry.getInstance().toIds(health.adapter.getDataList());
    }

    static void click(RecyclerView list, int position) {
        // Scrolling first makes sure a view holder exists for the position, and the idle after the
        // click lets its effects run before the caller checks them.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
