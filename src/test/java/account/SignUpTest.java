package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.utils.TranslatedStrings;

/** Jobs 7, 8, 13 and 14: the entrance, registering an email, the first-run units and the own profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        Flow.startServer();
    }

    @Test
    public void entranceLeadsToSignIn() {
        ICAFRegisterLoginEntranceActivity entrance = Flow.open(ICAFRegisterLoginEntranceActivity.class);
        assertEquals(TranslatedStrings.getStringById(R.string.account_login), entrance.loginButton.getText().toString());
        Flow.click(entrance.loginButton);
        assertNotNull(Flow.next(ICAFLoginActivity.class));
    }

    @Test
    public void registerNeedsAStrongPasswordAndTheAgreement() {
        ICAFRegisterLoginEntranceActivity entrance = Flow.open(ICAFRegisterLoginEntranceActivity.class);
        Flow.click(entrance.registerButton);
        ICAFRegisterActivity register = Flow.next(ICAFRegisterActivity.class);
        Flow.type(register.emailInput, "not-an-email");
        assertEquals(TranslatedStrings.getStringById(R.string.account_error_email_format), register.emailInput.errorView.getText().toString());
        Flow.type(register.emailInput, "rules@example.com");
        Flow.type(register.passwordInput, "lowercaseonly");
        Flow.click(register.agreementCheckBox);
        assertFalse(register.registerButton.isEnabled());
        Flow.type(register.passwordInput, "Mixed123");
        assertTrue(register.registerButton.isEnabled());
        Flow.click(register.agreementCheckBox);
        assertFalse(register.registerButton.isEnabled());
    }

    @Test
    public void registerWithEmailAndCodeThenSetUnitsAndProfile() {
        ICAFUnitSettingGuildActivity units = Flow.register("a@example.com", "Secret123");
        assertEquals(2, units.adapter.getItemCount());
        assertEquals(TranslatedStrings.getStringById(R.string.unit_weight_kg), units.adapter.getItem(1).getValue());

        Flow.createProfile(units, "Alice");
        ICAFUser me = ICAFCommonlyCenter.getInstance().getUserMain();
        assertEquals("Alice", me.getNickname());
        assertEquals(172, me.getHeight());
        assertEquals("1997-1-1", me.getBirthday());
        assertEquals(1, me.getSex());
    }

    @Test
    public void anEmailCanOnlyBeRegisteredOnce() {
        Flow.register("twice@example.com", "Secret123");
        ICAFRegisterLoginEntranceActivity entrance = Flow.open(ICAFRegisterLoginEntranceActivity.class);
        Flow.pointAtServer();
        Flow.click(entrance.registerButton);
        ICAFRegisterActivity register = Flow.next(ICAFRegisterActivity.class);
        Flow.type(register.emailInput, "twice@example.com");
        Flow.type(register.passwordInput, "Secret123");
        Flow.click(register.agreementCheckBox);
        Flow.click(register.registerButton);
        Flow.awaitToast(TranslatedStrings.getStringById(R.string.account_email_already_exists));
    }

    @Test
    public void editOwnProfile() {
        Flow.signUp("edit@example.com", "Secret123", "Before");
        ICAFUser me = ICAFCommonlyCenter.getInstance().getUserMain();
        Intent intent = new Intent().putExtra("PAGE_TRANSPORT_ICAF_USER", me);
        ICAFUserInfoActivity info = Flow.open(ICAFUserInfoActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ICAFUserInfoActivity.class));
        assertEquals("Before", info.nickEdit.getText().toString());
        info.nickEdit.setText("After");
        Flow.click(info.nextButton);
        Flow.awaitToast(TranslatedStrings.getStringById(R.string.frame_user_success_update_user));
        assertEquals("After", ICAFCommonlyCenter.getInstance().getUserMain().getNickname());
    }
}
