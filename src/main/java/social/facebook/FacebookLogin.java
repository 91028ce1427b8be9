/*
 * Drives a Facebook login from a host activity and reports failures to an AuthListener. initialize
 * stores a new object in the static instance, and setActivity must be called before login. The
 * host must forward onActivityResult so the CallbackManager created in login receives the SDK
 * result. Failure paths finish the host activity before calling back.
 */
package social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import auth.AuthListener;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class FacebookLogin {
    public static FacebookLogin instance;

    public CallbackManager callbackManager;

    public AuthListener callback;

    public Activity activity;

    public static FacebookLogin getInstance() {
        return instance;
    }

    public static FacebookLogin initialize(AuthListener callback) {
        return instance = new FacebookLogin(callback);
    }

    public FacebookLogin(AuthListener callback) {
        this.callback = callback;
    }

    /**
     * 根据应用包名，判断该应用是否已经安装
     *
     * @param packageName 应用包名
     * @return 是否已安装
     */
    public boolean isAppInstalled(String packageName) {
        // Null or empty names count as not installed, as does a missing activity, since the
        // package manager is reached through it.
        if (activity == null || packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void finishActivity() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }

    /**
     * Results that arrive before login has created the callback manager are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager == null) {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login() {

        if (this.activity == null) {
            return;
        }

        // Without the package com.facebook.katana installed, the host is finished and the listener
        // gets code 741; cancel and error in the callback below both report 740 instead.
        if (!isAppInstalled("com.facebook.katana")) {
            finishActivity();
            if (callback != null) {
                callback.onFailure(741);
            }
            return;
        }

        // The SDK is initialized and a fresh CallbackManager created on every call, replacing the
        // one that onActivityResult forwards to.
        FacebookSdk.sdkInitialize(this.activity);
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(
                callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                        finishActivity();
                        if (callback != null) callback.onFailure(740);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        finishActivity();
                        if (callback != null) callback.onFailure(740);
                    }
                });
        // Only the public_profile read permission is requested.
        List permissionNeeds = new ArrayList();
        permissionNeeds.add("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this.activity, permissionNeeds);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
