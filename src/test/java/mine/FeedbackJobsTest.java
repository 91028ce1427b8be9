/*
 * Drives the feedback screens against the test backend: sending a feedback with a photo from the
 * album or the camera, adding and removing photo tiles, leaving out the log, and reading,
 * selecting and deleting entries in the user's list. Each test registers in setUp, signs in
 * itself, and reaches each screen with next(); uploads, syncs and deletes finish asynchronously
 * and are waited out with await() polling a condition. Some tests seed feedback straight through
 * the backend with sent() and then open it through myFeedback(), which keeps reloading the local
 * copy until the number appears.
 */
package mine;

import static mine.MineFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import actionsheet.BottomActionDialog;
import app.api.FeedbackApi;
import app.dialog2.JudgementDialog;
import camera.sim.CameraSimulator;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.component.selectpicture.activity.ICMTakePhotoActivity;
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.ui.feedback.ICAFFeedbackCategoryActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateResultActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackDetailActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackImagePreviewActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackProductActivity;
import cn.galvilio.ui.permission.ICAPermissionControlActivity;
import router.RouterManager;
import testsupport.Backend;

/** Sending feedback with a photo, and the user's feedback list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Before
    public void setUp() throws Exception {
        // Registers without signing in, since each test signs in itself; media and notification
        // permissions are granted here while the camera stays ungranted unless a test grants it.
        registered();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void after() {
        // The simulated camera one test attaches is detached before the shared teardown, so later
        // tests do not capture through it.
        CameraSimulator.detach();
        tearDown();
    }

    /** The user's feedback as the sync after sign-in pulls it, shown in "my feedback" once it holds that number. */
    static ICAFFeedbackListActivity myFeedback(String number) {
        signInAlex();
        ICAFFeedbackListActivity list = go("/ic_common/page/feedback_list", ICAFFeedbackListActivity.class);
        // Each poll asks the feedback API to reload the account's feedback, idles, then checks the
        // adapter; a single read could come before the sync has stored the entry.
        await("my feedback " + number, () -> {
            FeedbackApi.getInstance().queryFeedbackLocal(ICAFCommonlyCenter.getInstance().getLongAccountID(), "ICAFApiConfigRequestPrefix_");
            idle();
            return shows(list, number);
        });
        // Laid out so the list's rows exist as views for text lookups and taps.
        layout(list.getWindow().getDecorView());
        return list;
    }

    static boolean shows(ICAFFeedbackListActivity list, String number) {
        // Scans the adapter's items rather than views on screen, so an entry counts before layout;
        // an empty adapter gives false.
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            if (number.equals(list.adapter.getItem(i).getFeedback_no())) {
                return true;
            }
        }
        return false;
    }

    /** Seeds a feedback of the signed-in user on the replacement, as sent from another phone; returns its number. */
    static String sent(String content, String pictures) throws Exception {
        // picture_url holds a JSON array of URLs as a string, "[]" for none; type and belong_type
        // are sent as they stand.
        JSONObject feedback = new JSONObject();
        feedback.put("content", content);
        feedback.put("type", 2);
        feedback.put("belong_type", 1);
        feedback.put("picture_url", pictures);
        // Posted with the signed-in token so the feedback belongs to this account; feedback_no is
        // the number the list and detail show.
        return call("/api/feedback/create", token, feedback.toJSONString()).getString("feedback_no");
    }

    @Test
    public void feedbackWithAnAlbumPhotoIsSent() throws Exception {
        signInAlex();
        TestPictures.supply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapRow(mineTab(), "Feedback");
        // The first product, then the third category, leads to the form.
        tapRow(next(ICAFFeedbackProductActivity.class).recyclerView, 0);
        tapRow(next(ICAFFeedbackCategoryActivity.class).recyclerView, 2);
        ICAFFeedbackCreateActivity create = next(ICAFFeedbackCreateActivity.class);
        create.commentView.editText.setText("The scale shows my weight twice");

        addAlbumPhoto(create);
        // One photo out of a limit of three.
        assertEquals("1/3", create.attachCountText.getText().toString());

        click(create.submitButton);
        ICAFFeedbackCreateResultActivity result = next(ICAFFeedbackCreateResultActivity.class);
        assertTrue(texts(result), texts(result).contains(result.feedbackId));
        // The first entry of the server's list is the new feedback; it must carry the backend URL
        // of the uploaded picture and a log URL, as the log box was not touched.
        JSONObject stored = call("/api/feedback/list", token, "{\"client_id\":\"" + ICAFCommonlyCenter.getInstance().getClientID() + "\"}").getJSONArray("feedback_list").getJSONObject(0);
        assertTrue(stored.toJSONString(), stored.getString("picture_url").contains(Backend.url) && !stored.getString("log_url").isEmpty());
        click(result.backButton);
        ICAFFeedbackListActivity list = next(ICAFFeedbackListActivity.class);
        // The list fills asynchronously after back from the result page.
        await("my feedback", () -> shows(list, result.feedbackId));
        layout(list.getWindow().getDecorView());
        assertTrue(texts(list), texts(list).contains(result.feedbackId));
    }

    @Test
    public void cameraAllowedOnItsPermissionPageTakesTheFeedbackPhoto() {
        signInAlex();
        // The camera is set to capture an 800 × 600 orange bitmap.
        CameraSimulator.attach(TestPictures.bitmap(800, 600, Color.rgb(255, 140, 0)));
        ICAFFeedbackCreateActivity create = feedbackForm();

        // the add tile, then "take a photo": the camera is not allowed yet
        create.attachGrid.performItemClick(null, 0, 0);
        ((BottomActionDialog) lastDialog()).listView.performItemClick(null, 0, 0);
        // With the camera not granted, the first sheet item opens the permission page rather than
        // the camera.
        ICAPermissionControlActivity permission = next(ICAPermissionControlActivity.class);
        assertTrue(texts(permission), texts(permission).contains("Camera"));
        click(permission.openButton);
        // The test acts as the system: it grants exactly the permissions the page requested and
        // reports them granted, after which the page must be finishing.
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        permission.onRequestPermissionsResult(88, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        back();

        ICMTakePhotoActivity camera = next(ICMTakePhotoActivity.class);
        await("the camera", () -> camera.imageCapture != null);
        click(camera.recordButton);
        click(next(PhotoPreviewActivity.class).findViewById(R.id.iv_confirm));
        // The count reads 1/3 only once the captured photo's upload has landed in uploadedPaths.
        await("the photo's upload", () -> create.uploadedPaths.size() == 1);
        assertEquals("1/3", create.attachCountText.getText().toString());
    }

    /** The feedback form, reached from a product's category list. */
    private static ICAFFeedbackCreateActivity feedbackForm() {
        // The product id is passed in the route, so the category list opens without going through
        // the product page.
        RouterManager.getInstance().build("/ic_common/page/feedback_category_list").withInt("FeedbackProductId", 3).navigation();
        tapRow(next(ICAFFeedbackCategoryActivity.class).recyclerView, 0);
        return next(ICAFFeedbackCreateActivity.class);
    }

    /** The add tile, "select from albums", the album's photo; waits for its upload. */
    private static void addAlbumPhoto(ICAFFeedbackCreateActivity create) {
        // The count before this call, so the final wait works for the first photo and later ones
        // alike.
        int uploaded = create.uploadedPaths.size();
        // The add tile follows the photos, at the grid's last position; sheet item 1 then picks
        // the album.
        create.attachGrid.performItemClick(null, create.attachGrid.getCount() - 1, 0);
        ((BottomActionDialog) lastDialog()).listView.performItemClick(null, 1, 1);
        PhotoSelectActivity select = next(PhotoSelectActivity.class);
        GridView grid = select.findViewById(R.id.gv_photolist);
        // The album loads asynchronously; the wait requires exactly the one supplied picture.
        await("the album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        click(select.findViewById(R.id.iv_confirm));
        click(next(PhotoPreviewActivity.class).findViewById(R.id.iv_confirm));
        await("the photo's upload", () -> create.uploadedPaths.size() == uploaded + 1);
    }

    /** The remove button on the first photo tile. */
    private static void removeFirstPhoto(ICAFFeedbackCreateActivity create) {
        // Laid out first so the first tile's view exists to be found, and again afterwards so the
        // grid and counter reflect the removal.
        layout(create.getWindow().getDecorView());
        click(create.attachGrid.getChildAt(0).findViewById(R.id.iv_remove));
        layout(create.getWindow().getDecorView());
    }

    @Test
    public void removingPhotosCountsOnlyPhotosAndBringsTheAddTileBack() throws Exception {
        signInAlex();
        TestPictures.supply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ICAFFeedbackCreateActivity create = feedbackForm();
        for (int i = 0; i < 3; i++) {
            addAlbumPhoto(create);
        }
        assertEquals("3/3", create.attachCountText.getText().toString());
        assertEquals("three photos, no add tile", 3, create.attachGrid.getCount());

        // Dropping below three brings the add tile back, so two photos and the tile still make
        // three grid items while the counter counts only photos.
        removeFirstPhoto(create);
        assertEquals("2/3", create.attachCountText.getText().toString());
        assertEquals("two photos and the add tile", 3, create.attachGrid.getCount());
        removeFirstPhoto(create);
        removeFirstPhoto(create);
        assertEquals("0/3", create.attachCountText.getText().toString());
        assertEquals("only the add tile", 1, create.attachGrid.getCount());
    }

    /** A picked photo whose upload fails (its file is gone) still leaves the grid when removed. */
    @Test
    public void aPhotoWhoseUploadFailedCanBeRemoved() {
        signInAlex();
        ICAFFeedbackCreateActivity create = feedbackForm();
        MediaData gone = new MediaData();
        // A path in the files directory to a file never written, so the upload cannot read it.
        gone.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getPath());
        create.onPhotosSelected(List.of(gone));
        // Removal is tried only after the failed upload has cleared uploadFlags.
        await("the photo's failed upload", () -> create.uploadFlags.isEmpty());
        removeFirstPhoto(create);
        assertEquals("0/3", create.attachCountText.getText().toString());
        assertEquals("only the add tile", 1, create.attachGrid.getCount());
    }

    @Test
    public void aLogUntickedBeforeItsUploadAnswersIsNotSent() throws Exception {
        signInAlex();
        ICAFFeedbackCreateActivity create = feedbackForm();
        create.commentView.editText.setText("The scale shows my weight twice");
        // the log's upload started when the form opened
        click(create.logCheckBox);
        // The upload has answered once logPath is set and the file at that path no longer exists;
        // only then is the form submitted.
        await("the log's upload answer", () -> create.logPath != null && !create.logPath.isEmpty()
                && !new File(create.logPath).exists());

        click(create.submitButton);
        next(ICAFFeedbackCreateResultActivity.class);
        // TextUtils.isEmpty accepts both a missing and an empty log_url.
        JSONObject stored = call("/api/feedback/list", token, "{\"client_id\":\"" + ICAFCommonlyCenter.getInstance().getClientID() + "\"}").getJSONArray("feedback_list").getJSONObject(0);
        assertTrue(stored.toJSONString(), TextUtils.isEmpty(stored.getString("log_url")));
    }

    @Test
    public void myFeedbackShowsTheReplyAndPicture() throws Exception {
        // One picture URL, so the detail shows 1/3 and the image preview 1/1.
        String number = sent("The scale shows my weight twice", "[\"" + Backend.url + "/files/beach.jpg\"]");
        // The debug endpoint adds a reply without a token.
        call("/debug/feedback_reply", null, "{\"feedback_no\":\"" + number + "\",\"content\":\"Thanks, fixed in the next version\"}");

        clickText(myFeedback(number).listView, number);
        ICAFFeedbackDetailActivity detail = next(ICAFFeedbackDetailActivity.class);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("The scale shows my weight twice") && shown.contains("1/3"));
        // no screen shows the replies: the detail holds them with the feedback
        assertTrue(detail.feedback.getReply_list().contains("fixed in the next version"));

        // Tapping the first picture tile opens the image preview.
        detail.attachGrid.performItemClick(null, 0, 0);
        ICAFFeedbackImagePreviewActivity image = next(ICAFFeedbackImagePreviewActivity.class);
        assertTrue(texts(image).contains("1/1"));
    }

    @Test
    public void selectAllWorksAgainInALaterEditSession() throws Exception {
        String number = sent("Bluetooth drops", "[]");
        ICAFFeedbackListActivity list = myFeedback(number);
        list.enterEditMode();
        click(list.findViewById(R.id.ll_select_all));
        // back leaves edit mode and clears the selection
        list.onBackPressed();
        // The second session repeats the same taps; the asserts check that the first session's
        // select-all left nothing that blocks them.
        list.enterEditMode();
        click(list.findViewById(R.id.ll_select_all));
        assertTrue("select-all selects the feedback", list.adapter.getItem(0).isSelect());
        // Select-all must also enable delete and mark its own icon selected.
        assertTrue(list.deleteButton.isEnabled() && list.selectAllIcon.isSelected());
    }

    @Test
    public void feedbackIsDeletedFromMyList() throws Exception {
        String number = sent("Bluetooth drops", "[]");
        ICAFFeedbackListActivity list = myFeedback(number);
        list.enterEditMode();
        // Tapping the row in edit mode selects it for the delete.
        clickText(list.listView, number);
        click(list.deleteButton);
        // The right button confirms; the list refreshes asynchronously, hence the wait.
        click(((JudgementDialog) lastDialog()).rightButton);
        await("the delete", () -> !shows(list, number));
        layout(list.getWindow().getDecorView());
        assertTrue(texts(list), !texts(list).contains(number));
    }
}
