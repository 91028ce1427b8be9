/*
 * Exercises settings pages reached from the Mine tab or by route under Robolectric; each test
 * starts from a signed-in app and tears it down afterwards. syncPage() opens the sync list and
 * returns only once its adapter exists, so the row taps that follow hit bound rows. The unit test
 * saves a weight unit through the picker and reopens MainActivity to see it on the Health tab. The
 * health-service tests either answer the sign-in activities with cancelled results or check the
 * dialog shown when an app is missing, and the last test follows customer service into feedback.
 */
package mine;

import static mine.MineFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.HealthConnectNoticeDialog;
import app.dialog2.JudgementDialog;
import app.picker.MultiColumnPicker;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackProductActivity;
import cn.galvilio.ui.setting.ICAFCustomerServiceActivity;
import cn.galvilio.ui.setting.threepart.ICAFFitbitActivity;
import cn.galvilio.ui.setting.threepart.ICAFGoogleFitActivity;
import cn.galvilio.ui.setting.threepart.ICAFSamsungHealthActivity;
import cn.galvilio.ui.setting.threepart.ICAFSyncThreePartActivity;
import net.openid.appauth.AuthorizationException;

/** Units, health-service sync and customer service, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        signedIn();
    }

    @After
    public void after() {
        tearDown();
    }

    static ICAFSyncThreePartActivity syncPage() {
        // Waits for sync.adapter to be set, so callers can tap rows straight away.
        tapRow(mineTab(), "Sync data");
        ICAFSyncThreePartActivity sync = next(ICAFSyncThreePartActivity.class);
        await("the services", () -> sync.adapter != null);
        return sync;
    }

    @Test
    public void weightUnitSwitchedToLbShowsOnTheScaleCard() {
        tapRow(mineTab(), "Unit switch");
        ICAFDeviceUnitSettingActivity units = next(ICAFDeviceUnitSettingActivity.class);
        // Row 1 opens the picker that the next lines set to "lb" and confirm with the right
        // button.
        tapRow(units.recyclerView, 1);
        MultiColumnPicker picker = (MultiColumnPicker) lastDialog();
        picker.selectContents("lb");
        picker.rightButton.performClick();
        // The setting is saved asynchronously; the wait ends once the stored AccountWeightUnit
        // content equals the index the page now holds.
        await("the saved unit", () -> {
            ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("AccountWeightUnit");
            return setting != null && String.valueOf(units.getWeightUnitIndex()).equals(setting.getCls_content());
        });
        assertTrue(texts(units), texts(units).contains("lb"));

        // the Health tab binds its cards when created: the app opened anew shows the scale card in lb
        back();
        MainActivity again = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        await("the scale card in lb", () -> {
            String health = shownNow(again.getWindow().getDecorView());
            // Requiring no "kg" anywhere catches a card that still shows the old unit.
            return health.contains("lb") && !health.contains("kg");
        });
    }

    @Test
    public void healthConnectMissingOnTheDeviceIsExplained() {
        ICAFSyncThreePartActivity sync = syncPage();
        String shown = texts(sync);
        assertTrue(shown, shown.contains("Health Connect") && shown.contains("Fitbit"));
        // Row 0 is the first service listed; with that app absent from the test device, the tap
        // opens the notice dialog.
        tapRow(sync.recyclerView, 0);
        assertTrue(((HealthConnectNoticeDialog) lastDialog()).isShowing());
    }

    @Test
    public void fitbitSignInCancelledLeavesItUnlinked() {
        // Called before the sync page opens, ahead of the authorize click that starts the browser
        // sign-in.
        Browser.install();
        tapRow(syncPage().recyclerView, 1);
        ICAFFitbitActivity fitbit = next(ICAFFitbitActivity.class);
        assertFalse(fitbit.bound);
        click(fitbit.authorizeButton);
        // The sign-in intent is captured rather than run, and answered by hand below.
        Intent signIn = shadowOf(fitbit).getNextStartedActivityForResult().intent;
        // A cancelled result carrying the auth library's user-cancelled error; the page must stay
        // unbound and keep offering "Sync".
        shadowOf(fitbit).receiveResult(signIn, Activity.RESULT_CANCELED,
                AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent());
        idle();
        assertFalse(fitbit.bound);
        assertTrue(texts(fitbit).contains("Sync"));
    }

    @Test
    public void googleFitSignInCancelledShowsCancel() {
        // the version entry the Play services library's own manifest adds to a merged manifest
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Keeps any meta-data already present and only adds the version key.
        info.metaData = info.metaData == null ? new android.os.Bundle() : info.metaData;
        info.metaData.putInt("com.google.android.gms.version", app.getResources().getInteger(R.integer.google_play_services_version));
        // Opened by route only after the meta-data is in place.
        ICAFGoogleFitActivity fit = go("/ic_common/page/3rd_part_googlefit", ICAFGoogleFitActivity.class);
        click(fit.authorizeButton);
        Intent signIn = shadowOf(fit).getNextStartedActivityForResult().intent;
        // A cancelled result with no data intent; the page answers it with a "Cancel" toast.
        shadowOf(fit).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        // The toast uses a custom view, so its text is read from the tv_content view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("Cancel", toast.getText().toString());
    }

    @Test
    public void samsungHealthNotInstalledAsksToInstallIt() {
        // Opened directly; with the app not installed on the test device, authorize asks to
        // install it instead of authorizing.
        ICAFSamsungHealthActivity samsung = open(ICAFSamsungHealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFSamsungHealthActivity.class));
        click(samsung.authorizeButton);
        JudgementDialog dialog = (JudgementDialog) lastDialog();
        assertEquals(samsung.getString(R.string.samsung_msg_install), dialog.titleView.getText().toString());
        assertFalse(samsung.authorized);
    }

    @Test
    public void customerServiceLeadsToFeedback() {
        ICAFCustomerServiceActivity service = go("/ic_common/page/customer_service", ICAFCustomerServiceActivity.class);
        assertTrue(texts(service).contains("Customer help"));
        // Row 0 of the customer service list opens the feedback product page.
        tapRow(service.recyclerView, 0);
        assertNotNull(next(ICAFFeedbackProductActivity.class));
    }
}
