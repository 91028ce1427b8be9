/*
 * Links the Google Fit screen started by a RetryRequestCallback denial back to the requester
 * through the nested HintRetryListener. Success moves on to index - 1. Failure first clears
 * proceed and then moves on the same way, so the run always continues from here.
 */
package cn.galvilio.ui.utils.permission;

public class GoogleFitRetryCallback implements RequestGoogleFitActivity.GoogleFitCallback {
    public final RetryRequestCallback retryRequestCallback;

    public GoogleFitRetryCallback(RetryRequestCallback retryRequestCallback) {
        this.retryRequestCallback = retryRequestCallback;
    }

    @Override public void onSuccess() {
        PermissionRequester.continueRequest(retryRequestCallback.hintRetryListener.requester, retryRequestCallback.hintRetryListener.index - 1);
    }

    @Override public void onFailure() {
        PermissionRequester.setProceed(retryRequestCallback.hintRetryListener.requester, false);
        PermissionRequester.continueRequest(retryRequestCallback.hintRetryListener.requester, retryRequestCallback.hintRetryListener.index - 1);
    }
}
