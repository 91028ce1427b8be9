/*
 * Continues the permission run after the Google Fit screen that a confirmed PermissionDialog hint
 * opened. Success and failure both call continueRequest with HintRetryListener's index - 1, and
 * failure also sets proceed to false.
 */
package cn.galvilio.ui.utils.permission;

public class GoogleFitPromptCallback implements RequestGoogleFitActivity.GoogleFitCallback {
    public final HintRetryListener hintRetryListener;

    public GoogleFitPromptCallback(HintRetryListener hintRetryListener) {
        this.hintRetryListener = hintRetryListener;
    }

    @Override public void onSuccess() {
        PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
    }

    @Override public void onFailure() {
        PermissionRequester.setProceed(hintRetryListener.requester, false);
        PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
    }
}
