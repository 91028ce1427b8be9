/*
 * Covers first use of the app: the entrance screen, email registration with its field rules, the
 * unit setup, the user's own profile, and editing that profile and avatar from the Mine tab.
 * Registration runs through Flow's screen steps, reading the verification code from the test
 * backend. Checks look at button states, error texts and toasts, and at the main user in
 * ICAFCommonlyCenter after saving. The avatar test stands in for the album picker by feeding a
 * generated JPEG straight to its callback and waiting for the upload.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.Manifest;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import actionsheet.BottomActionDialog;
import app.media.PhotoPicker;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import testsupport.Backend;

/** The entrance, registering an email, the first-run units and the own profile. */
public class SignUpTest extends AccountJobs {

    @Test
    public void entranceLeadsToSignIn() {
        ICAFRegisterLoginEntranceActivity entrance = Flow.entrance();
        assertEquals(TranslatedStrings.getStringById(R.string.account_login), entrance.loginButton.getText().toString());
        click(entrance.loginButton);
        next(ICAFLoginActivity.class);
    }

    @Test
    public void registerNeedsAValidEmailAStrongPasswordAndTheAgreement() {
        // registerScreen also ticks the agreement, so in this test only the email and password
        // rules can keep the button disabled.
        ICAFRegisterActivity register = Flow.registerScreen("not-an-email", "lowercaseonly");
        assertEquals(TranslatedStrings.getStringById(R.string.account_error_email_format), register.emailInput.errorView.getText().toString());
        Flow.type(register.emailInput, "rules@example.com");
        // A valid email alone is not enough while the password is still lowercase-only.
        assertFalse(register.registerButton.isEnabled());
        Flow.type(register.passwordInput, "Mixed123");
        // Upper case, lower case and digits make the password acceptable.
        assertTrue(register.registerButton.isEnabled());
        click(register.agreementCheckBox);
        // A second click unticks the agreement, which disables the button again.
        assertFalse(register.registerButton.isEnabled());
    }

    @Test
    public void registerWithEmailAndCodeThenSetUnitsAndProfile() {
        ICAFUnitSettingGuildActivity units = Flow.register("a@example.com", "Secret123");
        assertEquals(2, units.adapter.getItemCount());
        // Row 1 of the unit setup shows kg.
        assertEquals(TranslatedStrings.getStringById(R.string.unit_weight_kg), units.adapter.getItem(1).getValue());

        Flow.createProfile(units, "Alice");
        ICAFUser me = ICAFCommonlyCenter.getInstance().getUserMain();
        assertEquals("Alice", me.getNickname());
        // The pickers were confirmed without changes, so their defaults are saved: height 172,
        // birthday 1997-1-1 and sex 1.
        assertEquals(172, me.getHeight());
        assertEquals("1997-1-1", me.getBirthday());
        assertEquals(1, me.getSex());
    }

    @Test
    public void anEmailCanOnlyBeRegisteredOnce() throws Exception {
        String email = testsupport.App.register("twice");
        // Registering the same email again is refused with a toast.
        click(Flow.registerScreen(email, "Secret123").registerButton);
        awaitToast(TranslatedStrings.getStringById(R.string.account_email_already_exists));
    }

    @Test
    public void editOwnProfileAndAvatarFromMine() throws Exception {
        Flow.signedIn("edit");
        click(Flow.mine(Flow.main()).clRoot);
        ICAFUserInfoActivity info = next(ICAFUserInfoActivity.class);
        assertEquals("Alex", info.nickEdit.getText().toString());
        info.nickEdit.setText("After");

        // the avatar from the album; the picker (its own jobs' screen) answers with a photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info.avatarImage);
        ((BottomActionDialog) dialog()).listView.performItemClick(null, 1, 1);
        next(PhotoSelectActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 64×64 JPEG so the upload has an actual file to send.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaData picked = new MediaData();
        picked.setPath(photo.getPath());
        // Feeds the picked file to the picker's callback, as the picker screen would when it
        // returns.
        PhotoPicker.callback.onLoaded(Collections.singletonList(picked));
        // A non-empty avatar on the screen's user means the upload has finished.
        await("the avatar uploaded", () -> info.user.getAvatar() != null && !info.user.getAvatar().isEmpty());

        click(info.nextButton);
        awaitToast(TranslatedStrings.getStringById(R.string.frame_user_success_update_user));
        ICAFUser me = ICAFCommonlyCenter.getInstance().getUserMain();
        assertEquals("After", me.getNickname());
        // The saved avatar must be a URL on the test backend, showing that the uploaded image was
        // stored.
        assertTrue(me.getAvatar(), me.getAvatar().startsWith(Backend.url));
    }
}
