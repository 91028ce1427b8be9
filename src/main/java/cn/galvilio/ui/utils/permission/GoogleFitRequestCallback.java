/*
 * Links the Google Fit screen started by a RequestCallback denial back to the requester through
 * its HintListener, and both outcomes advance to index - 1. Failure sets proceed to false
 * beforehand, so the final onGranted reports it.
 */
package cn.galvilio.ui.utils.permission;

public class GoogleFitRequestCallback implements RequestGoogleFitActivity.GoogleFitCallback {
    public final RequestCallback requestCallback;

    public GoogleFitRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override public void onSuccess() {
        PermissionRequester.continueRequest(requestCallback.hintListener.requester, requestCallback.hintListener.index - 1);
    }

    @Override public void onFailure() {
        PermissionRequester.setProceed(requestCallback.hintListener.requester, false);
        PermissionRequester.continueRequest(requestCallback.hintListener.requester, requestCallback.hintListener.index - 1);
    }
}
