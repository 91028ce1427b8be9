package skip;

import static testsupport.App.*;

import android.app.Dialog;

import app.dialog2.BaseCommonDialog;
import app.model.SkipData;
import app.skip.SkipDataCenter;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.ICAFSkipReadyGoActivity;
import cn.galvilio.ui.skip.history.ICAFSkipDetailActivity;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;
import device.callback.DeviceManager;
import device.sim.DeviceSimulator;

/** What a rope user does around the skip screens: an account with a bound rope, the rope switched on, its sessions. */
final class SkipFlow {
    static final String MAC = "C8:00:00:00:03:01";

    private SkipFlow() {
    }

    /** A new account with a bound skip rope with lights (device type 3, sub-type 2), signed in; Bluetooth on, the rope still off. */
    static void signedInWithRope() throws Exception {
        freshInstall();
        // the rope's own singletons of a test before go with its process
        SkipDataCenter.instance = null;
        SoundSDKManager.instance = null;
        MusicManager.instance = null;
        startBackend();
        String email = register("rope");
        bindDevice(MAC, "Skip Rope", 3, 2);
        signIn(email);
        await("the bound rope", () -> ICAFCommonlyCenter.getInstance().getListMacBindSkip().contains(MAC));
        bluetoothOn(null, 3, 2);
    }

    /** The main screen's rope card opens the skip home; the rope is switched on once its jump tab is up. */
    static ICAFSkipHomeActivity home() {
        MainActivity main = open(MainActivity.class);
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        await("the rope card", () -> health.adapter != null && health.recyclerView.getChildCount() > 0);
        awaitRequests(); // a late settings answer would lay the cards out again
        for (int i = 0; i < health.adapter.getItemCount(); i++) {
            if (health.adapter.getItem(i).getId() == 3) {
                clickRow(health.recyclerView, i);
            }
        }
        ICAFSkipHomeActivity home = next(ICAFSkipHomeActivity.class);
        await("the jump tab", () -> home.jumpFragment != null && home.jumpFragment.jumpLayout != null);
        DeviceSimulator.getInstance().addDevice(MAC, 3, 2);
        await("the rope to connect", () -> DeviceSimulator.getInstance().getDevice(MAC).connected);
        await("the start button", () -> home.jumpFragment.jumpLayout.startButton.isEnabled());
        await("the voice coach", () -> home.soundManager != null);
        return home;
    }

    /** Shows a tab of the skip home's bottom bar (0 activity, 1 jump, 2 more) at a phone's size. */
    static void tab(ICAFSkipHomeActivity home, int index) {
        home.bottomNavigation.setSelectedItemId(home.bottomNavigation.getMenu().getItem(index).getItemId());
        idle();
        layout(home.getWindow().getDecorView());
    }

    /** On the jump tab, picks a mode (0 free, 1 by time, 2 by count) and its target and taps start. */
    static void start(ICAFSkipHomeActivity home, int mode, int target) {
        tab(home, 1);
        home.jumpFragment.jumpLayout.setSkipMode(mode);
        if (mode == 1) {
            home.jumpFragment.jumpLayout.setnDurationValue(target);
        } else if (mode == 2) {
            home.jumpFragment.jumpLayout.setnCountingValue(target);
        }
        click(home.jumpFragment.jumpLayout.startButton);
    }

    /** The ready-go countdown runs out; the home is back and the session running. */
    static void readyGo(ICAFSkipHomeActivity home) {
        next(ICAFSkipReadyGoActivity.class);
        idleFor(5000);
        back();
        await("the session to start", home::isStarted);
    }

    /** A whole session with the default countdown: the rope's jumps come in runs ({count, seconds}); its result opens. */
    static ICAFSkipDetailActivity session(ICAFSkipHomeActivity home, int mode, int target, int seconds, int[][] runs) {
        start(home, mode, target);
        readyGo(home);
        DeviceSimulator.getInstance().feedSkip(MAC, runs[0][0], runs[0][1], false);
        idle();
        finishWithRuns(seconds, runs);
        ICAFSkipDetailActivity detail = next(ICAFSkipDetailActivity.class);
        layout(detail.recyclerView);
        return detail;
    }

    /**
     * The rope's final report of a session whose jumps came in runs (a break between two runs):
     * counts and seconds per run. The simulator's feedSkip reports one run only, so this report is
     * made here and handed to the SDK's delegate the way the simulator hands its reports.
     */
    static void finishWithRuns(int seconds, int[][] runs) {
        DeviceSimulator.Device device = DeviceSimulator.getInstance().getDevice(MAC);
        SkipData data = new SkipData();
        data.stabilized = true;
        data.time = System.currentTimeMillis() / 1000 - seconds;
        data.mode = device.skipMode;
        data.setting = device.skipSetting;
        int count = 0;
        int most = 0;
        for (int[] run : runs) {
            data.freqs.add(new SkipData.Freq(run[1], run[0]));
            count += run[0];
            most = Math.max(most, run[0]);
        }
        data.skipCount = count;
        data.elapsedTime = seconds;
        data.actualTime = seconds;
        data.avgFreq = count * 60 / seconds;
        data.fastestFreq = data.avgFreq + 10;
        data.freqCount = runs.length;
        data.mostJump = most;
        data.caloriesBurned = Math.round(11.8 * 70 * seconds / 360.0) / 10.0;
        DeviceManager.getInstance().notifyDelegate(d -> d.onSnapshotReceived(device.handle, data));
        idle();
    }

    /** The save (right-hand) button of a picker. */
    static void save(Dialog dialog) {
        click(((BaseCommonDialog) dialog).rightButton);
    }
}
