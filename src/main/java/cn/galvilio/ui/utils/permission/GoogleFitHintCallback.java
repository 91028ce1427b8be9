/*
 * Returns the Google Fit screen's outcome to the requester, using HintListener's requester and
 * index; that screen opens after the full-screen hint is confirmed. Either outcome advances to
 * index - 1, and failure clears proceed first.
 */
package cn.galvilio.ui.utils.permission;

public class GoogleFitHintCallback implements RequestGoogleFitActivity.GoogleFitCallback {
    public final HintListener hintListener;

    public GoogleFitHintCallback(HintListener hintListener) {
        this.hintListener = hintListener;
    }

    @Override public void onSuccess() {
        PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
    }

    @Override public void onFailure() {
        PermissionRequester.setProceed(hintListener.requester, false);
        PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
    }
}
