/*
 * Drives the family-member features end to end against the test backend, reaching them through the
 * user pop-up that the measuring screens show. Each test signs in a fresh account, walks the real
 * screens and then checks the shared ICAFCommonlyCenter instance that the app updates. The member
 * helper and userPopup both read the same user list, so a row index taken from that list also
 * addresses the pop-up. The tests cover adding, editing and deleting a member, switching the
 * active member and keeping that choice across a new sign-in, and saving a target weight in kg and
 * in lb.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import org.junit.Test;

import java.util.List;

import app.dialog2.JudgementDialog;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserManagementActivity;
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;

/** Family members listed, added, edited, deleted, switched to, and a target weight. */
public class FamilyTest extends AccountJobs {

    /** The user pop-up the measuring screens show, over the main screen. */
    private static ICAFUserPopWindow userPopup() {
        return new ICAFUserPopWindow(Flow.main(), ICAFCommonlyCenter.getInstance().getListUser());
    }

    /**
     * Returns the first synced user with this exact nickname, or null if there is none; callers
     * call methods on the result straight away, so a missing member fails the test with a
     * NullPointerException.
     */
    private static ICAFUser member(String nickname) {
        for (ICAFUser u : ICAFCommonlyCenter.getInstance().getListUser()) {
            if (nickname.equals(u.getNickname())) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void listAddEditAndDeleteMembers() throws Exception {
        Flow.signedIn("family");
        ICAFUserPopWindow pop = userPopup();
        // The pop-up's last row leads to member management, so tapping index count-1 opens that
        // screen.
        pop.adapter.clickListener.convert(null, pop.adapter.getItemCount() - 1);
        ICAFUserManagementActivity members = next(ICAFUserManagementActivity.class);
        // A fresh account has one member (Alex), plus the trailing add row, giving 2 rows.
        assertEquals(2, members.adapter.getItemCount());

        // the last row adds a member
        clickRow(members.userRecyclerView, members.adapter.getItemCount() - 1);
        ICAFMemberInfoActivity member = next(ICAFMemberInfoActivity.class);
        member.nicknameEdit.setText("Kid");
        click(member.genderItem.getIvRightImg());
        click(member.birthdayItem);
        click(member.birthdayPicker.rightButton);
        click(member.heightItem);
        click(member.heightPicker.rightButton);
        click(member.weightItem);
        click(member.weightPicker.rightButton);
        assertTrue(member.nextButton.isEnabled());
        click(member.nextButton);
        // The member screen finishes itself once the server accepts the new member; back() then
        // returns to the management list.
        await("the member saved", member::isFinishing);
        back();
        // Sex 2 is the value the right image of the gender item selects.
        assertEquals(2, member("Kid").getSex());
        // Alex, Kid and the add row make 3.
        assertEquals(3, members.adapter.getItemCount());

        // With Alex first and the add row last, index 1 is the new member.
        clickRow(members.userRecyclerView, 1);
        ICAFMemberInfoActivity kid = next(ICAFMemberInfoActivity.class);
        kid.nicknameEdit.setText("Teen");
        click(kid.nextButton);
        await("the edit saved", kid::isFinishing);
        back();
        // Only the nickname changed, so the sex must still be 2; this shows the edit kept the
        // other fields.
        assertEquals(2, member("Teen").getSex());

        clickRow(members.userRecyclerView, 1);
        ICAFMemberInfoActivity teen = next(ICAFMemberInfoActivity.class);
        click(teen.deleteButton);
        click(((JudgementDialog) dialog()).rightButton);
        await("the member deleted", teen::isFinishing);
        // After the deletion confirmed in the dialog, only the main member Alex is left.
        assertEquals(1, ICAFCommonlyCenter.getInstance().getListUser().size());
    }

    @Test
    public void switchToAMemberAndSeeThemActiveAfterSigningInAgain() throws Exception {
        String email = testsupport.App.register("switch");
        // Ben is created on the server with the registration token before any sign-in, so the
        // sign-in that follows syncs two users.
        call("/api/user/create", token, "{\"nickname\":\"Ben\",\"sex\":1,\"birthday\":\"2012-05-01\","
                + "\"height\":150,\"weight\":\"40\",\"target_weight\":\"40\"}");
        signIn(email);
        List<ICAFUser> users = ICAFCommonlyCenter.getInstance().getListUser();
        // The pop-up is built from this same list, so Ben's index in it is his row in the pop-up.
        userPopup().adapter.clickListener.convert(null, users.indexOf(member("Ben")));
        await("Ben active", () -> "Ben".equals(ICAFCommonlyCenter.getInstance().getUserActive().getNickname()));

        // After clearAccount, signing in again must bring Ben back as the active user, not the
        // main member.
        ICAFCommonlyCenter.getInstance().clearAccount();
        signIn(email);
        assertEquals(member("Ben").getUid(), ICAFCommonlyCenter.getInstance().getUserActive().getUid());
    }

    @Test
    public void setATargetWeight() throws Exception {
        Flow.signedIn("target");
        ICAFScaleSetTargetActivity target = open(ICAFScaleSetTargetActivity.class);
        // The ruler position and the targetWeight field are both set to 65.0 kg before saving.
        target.weightRuler.setValue(65.0, 0);
        target.targetWeight = 65.0;
        click(target.saveButton);
        await("the target saved", target::isFinishing);
        assertEquals(65.0, ICAFCommonlyCenter.getInstance().getUserActive().getDoubleTargetWeight(), 0.01);
    }

    /** Weight unit lb (set on another phone): the target page shows Alex's 68 kg target and the ruler's choice in lb. */
    @Test
    public void theTargetWeightIsShownInPounds() throws Exception {
        String email = testsupport.App.register("targetlb");
        call("/api/setting/save", token, "{\"cls_name\":\"AccountWeightUnit\",\"cls_content\":\"2\"}");
        signIn(email);
        Flow.main();
        await("the lb setting loaded", () -> ICAFCommonlyCenter.getInstance().getUnitWeight() == 2);
        ICAFScaleSetTargetActivity target = open(ICAFScaleSetTargetActivity.class);
        // Alex's 68 kg target is shown in lb: 68 × 2.20462 ≈ 149.91, displayed as 149.9.
        assertEquals("149.9", target.weightRuler.tv_target_value.getText().toString());
        // Choosing 150.0 lb on the ruler converts back to kg: 150 ÷ 2.20462 ≈ 68.04, which is what
        // targetWeight must hold.
        target.weightRuler.ruler_target.listener.onChooseResult("150.0");
        assertEquals("150.0", target.weightRuler.tv_target_value.getText().toString());
        assertEquals(68.04, target.targetWeight, 0.01);
    }
}
