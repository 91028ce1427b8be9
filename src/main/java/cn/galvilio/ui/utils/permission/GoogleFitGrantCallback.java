/*
 * Feeds back the result of the Google Fit screen that opens after a GrantCallback denial. Both
 * outcomes advance to index - 1, and failure first clears proceed.
 */
package cn.galvilio.ui.utils.permission;

public class GoogleFitGrantCallback implements RequestGoogleFitActivity.GoogleFitCallback {
    public final GrantCallback grantCallback;

    public GoogleFitGrantCallback(GrantCallback grantCallback) {
        this.grantCallback = grantCallback;
    }

    @Override public void onSuccess() {
        PermissionRequester.continueRequest(grantCallback.requester, grantCallback.index - 1);
    }

    @Override public void onFailure() {
        PermissionRequester.setProceed(grantCallback.requester, false);
        PermissionRequester.continueRequest(grantCallback.requester, grantCallback.index - 1);
    }
}
