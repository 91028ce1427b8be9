package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dialog2.JudgementDialog;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserManagementActivity;
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;


/** Jobs 23 to 26: family members listed, added, edited, deleted, switched to, and a target weight. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Before
    public void setUp() throws Exception {
        Flow.startServer();
    }

    private ICAFUserManagementActivity openMembers() {
        return Flow.open(ICAFUserManagementActivity.class);
    }

    /** The last row of the member list adds a member (job 24). */
    private void addMember(ICAFUserManagementActivity members, String nickname) {
        Flow.clickRow(members.userRecyclerView, members.adapter.getItemCount() - 1);
        ICAFMemberInfoActivity member = Flow.next(ICAFMemberInfoActivity.class);
        member.nicknameEdit.setText(nickname);
        Flow.click(member.genderItem.getIvRightImg());
        Flow.click(member.birthdayItem);
        Flow.click(member.birthdayPicker.rightButton);
        Flow.click(member.heightItem);
        Flow.click(member.heightPicker.rightButton);
        Flow.click(member.weightItem);
        Flow.click(member.weightPicker.rightButton);
        assertTrue(member.nextButton.isEnabled());
        Flow.click(member.nextButton);
        Flow.await("the member saved", member::isFinishing);
    }

    private ICAFUser member(String nickname) {
        for (ICAFUser u : ICAFCommonlyCenter.getInstance().getListUser()) {
            if (nickname.equals(u.getNickname())) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void listAddEditAndDeleteMembers() {
        Flow.signUp("family@example.com", "Secret123", "Mum");
        ICAFUserManagementActivity members = openMembers();
        assertEquals(2, members.adapter.getItemCount());

        addMember(members, "Kid");
        assertEquals(2, ICAFCommonlyCenter.getInstance().getListUser().size());
        assertEquals(2, member("Kid").getSex());

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ICAFMemberInfoActivity.class)
                .putExtra("PAGE_TRANSPORT_ICAF_USER", member("Kid"));
        ICAFMemberInfoActivity kid = Flow.open(ICAFMemberInfoActivity.class, edit);
        kid.nicknameEdit.setText("Teen");
        Flow.click(kid.nextButton);
        Flow.await("the edit saved", kid::isFinishing);
        assertEquals("Teen", member("Teen").getNickname());

        ICAFMemberInfoActivity teen = Flow.open(ICAFMemberInfoActivity.class,
                edit.putExtra("PAGE_TRANSPORT_ICAF_USER", member("Teen")));
        Flow.click(teen.deleteButton);
        Flow.click(((JudgementDialog) Flow.dialog()).rightButton);
        Flow.await("the member deleted", teen::isFinishing);
        assertEquals(1, ICAFCommonlyCenter.getInstance().getListUser().size());
    }

    @Test
    public void switchToAMemberSignOutAndSeeThemAgain() {
        Flow.register("a@example.net", "Secret123");
        ICAFCommonlyCenter.getInstance().clearAccount();
        Flow.signIn("a@example.net", "Secret123");
        Flow.fillProfile(Flow.next(ICAFUserInfoActivity.class), "Ann");
        ICAFUserManagementActivity members = openMembers();
        addMember(members, "Ben");

        List<ICAFUser> users = ICAFCommonlyCenter.getInstance().getListUser();
        ICAFUserPopWindow pop = new ICAFUserPopWindow(members, users);
        int row = users.indexOf(member("Ben"));
        pop.adapter.clickListener.convert(null, row);
        Flow.await("Ben active", () -> "Ben".equals(ICAFCommonlyCenter.getInstance().getUserActive().getNickname()));

        ICAFCommonlyCenter.getInstance().clearAccount();
        Flow.signIn("a@example.net", "Secret123");
        Flow.awaitStarted(MainActivity.class);
        assertEquals("Ben", member("Ben").getNickname());
        assertEquals(member("Ben").getUid(), ICAFCommonlyCenter.getInstance().getUserActive().getUid());
    }

    @Test
    public void setATargetWeight() {
        Flow.signUp("target@example.com", "Secret123", "Tom");
        ICAFScaleSetTargetActivity target = Flow.open(ICAFScaleSetTargetActivity.class);
        target.weightRuler.setValue(65.0, 0);
        target.targetWeight = 65.0;
        Flow.click(target.saveButton);
        Flow.await("the target saved", target::isFinishing);
        assertEquals(65.0, ICAFCommonlyCenter.getInstance().getUserActive().getDoubleTargetWeight(), 0.01);
        assertFalse(ICAFCommonlyCenter.getInstance().getUserActive().getTarget_weight().isEmpty());
    }
}
