/*
 * Runs one background exchange of an auth code through TokenClient.fetchToken, then reports the
 * outcome to an AuthListener on completion. The constructor stores the context, code, state and
 * listener, and startFetch runs a fresh OpenIdTask. The task reads those fields through the static
 * getters. It parses the JSON result for openid and expires_in and passes them to onSuccess with
 * the stored state, or calls onError if any of this throws. A null listener skips the report.
 */
package app.wechat;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import auth.AuthListener;

public class OpenIdRequest {
    public Context context;
    public String code;
    public String state;
    public AuthListener listener;
    /**
     * The task from the most recent startFetch, kept so the next call can cancel it.
     */
    public OpenIdTask task;

    public OpenIdRequest(Context context, String code, String state, AuthListener listener) {
        this.context = context;
        this.code = code;
        this.state = state;
        this.listener = listener;
    }

    public void startFetch() {
        // Cancels a task that is still pending or running, so only the newest fetch is active.
        if(task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        task = new OpenIdTask();
        task.execute();
    }

    /**
     * Static accessors that the inner OpenIdTask uses to read the enclosing request's fields.
     */
    public static Context getContext(OpenIdRequest openIdRequest) {
        return openIdRequest.context;
    }

    public static String getCode(OpenIdRequest openIdRequest) {
        return openIdRequest.code;
    }

    public static String getState(OpenIdRequest openIdRequest) {
        return openIdRequest.state;
    }

    public static AuthListener getListener(OpenIdRequest openIdRequest) {
        return openIdRequest.listener;
    }

    public class OpenIdTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... params) {
            // exchanges the auth code for the JSON response holding the openid
            return TokenClient.fetchToken(getContext(OpenIdRequest.this), getCode(OpenIdRequest.this));
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A result that is not a JSON object, or that lacks either "openid" or
                // "expires_in", throws here and takes the error path.
                JSONObject json = new JSONObject(result);
                String openId = json.getString("openid");
                String expiresIn = json.getString("expires_in");
                // A listener that is null is skipped, so the result is then dropped silently.
                if (getListener(OpenIdRequest.this) != null) {
                    getListener(OpenIdRequest.this).onSuccess(234, openId, getState(OpenIdRequest.this), expiresIn);
                }
            } catch (Exception exception) {
                // Any failure in parsing or in the success callback leads to this fixed error
                // message.
                if (getListener(OpenIdRequest.this) != null) {
                    getListener(OpenIdRequest.this).onError(234, "wechat get openid fail");
                }
                super.onPostExecute(result);
            }
        }
    }
}
