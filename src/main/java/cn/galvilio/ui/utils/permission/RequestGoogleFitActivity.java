/*
 * Runs a Google Fit permission check in its own activity and reports the outcome to a callback. A
 * caller runs create() with an activity and then show() with a callback, which stores the builder
 * in a static field and starts this activity. onCreate takes that builder and clears the field,
 * then either reports success at once or asks GoogleFitHelper for permissions. The request's
 * result in onActivityResult becomes onSuccess or onFailure, and after that the activity finishes.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.ui.utils.GoogleFitHelper;
import cn.galvilio.ui.utils.LogUtils;

public class RequestGoogleFitActivity extends ICBaseActivity {
    /**
     * Used both to start the permission request and to recognise its result below.
     */
    private final int requestCode = 1001;
    private GoogleFitBuilder builder;

    public interface GoogleFitCallback {
        void onSuccess();

        void onFailure();
    }

    public static class GoogleFitBuilder {
        private Activity activity;
        private GoogleFitCallback callback;

        public void show(GoogleFitCallback callback) {
            this.callback = callback;
            activity.startActivity(new Intent(activity, RequestGoogleFitActivity.class));
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

    }

    // Handed over to the activity instance created by the next start.
    public static GoogleFitBuilder pendingBuilder;

    public static GoogleFitBuilder create(Activity act) {
        pendingBuilder = new GoogleFitBuilder();
        pendingBuilder.setActivity(act);
        return pendingBuilder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            LogUtils.logMessage("googlefit", "test2");
            // Only RESULT_OK counts as success; a cancel or any other result code reports failure.
            if (Activity.RESULT_OK == resultCode) {
                LogUtils.logMessage("googlefit", "test3");
                if (builder != null && builder.callback != null) {
                    builder.callback.onSuccess();
                }
            } else {
                LogUtils.logMessage("googlefit", "test4");
                if (builder != null && builder.callback != null) {
                    builder.callback.onFailure();
                }
            }
        }
        // Runs for any request code, so even an unrelated result closes this screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm_activity_request_googlefit);

        builder = pendingBuilder;
        // Clearing the field means a later start without create() finds null here and finishes at
        // once.
        pendingBuilder = null;

        if (builder == null || builder.callback == null) {
            finish();
        } else if (!GoogleFitHelper.getInstance().hasPermissions(this)) {
            GoogleFitHelper.getInstance().requestPermissions(requestCode, this);
        } else {
            builder.callback.onSuccess();
            LogUtils.logMessage("googlefit", "test1");
            finish();
        }
    }
}
