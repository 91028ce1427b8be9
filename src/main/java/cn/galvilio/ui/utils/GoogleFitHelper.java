/*
 * Writes body measurements into Google Fit's history once the app setting enables it and the
 * signed-in account has permission. One shared instance holds a FitnessOptions with read and write
 * access to weight, body fat, heart rate and calorie types. That object drives the permission
 * check, the permission request and the account whose history client gets the inserts. syncWeight
 * turns one measurement into up to three insertDataPoint calls, each sent asynchronously with only
 * a logged result.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.content.Context;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.weight.entity.ICAFWeight;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

import app.log.LogManager;

public class GoogleFitHelper {

    public static final String TAG = "s";

    public static GoogleFitHelper instance;

    /**
     * Built once in the constructor, then reused for every permission call and for the account
     * passed to the history client.
     */
    public final FitnessOptions fitnessOptions;

    /**
     * Each of the five data types is added twice, once with read and once with write access; the
     * local dataType is reassigned between blocks.
     */
    public GoogleFitHelper() {
        FitnessOptions.Builder builder = FitnessOptions.builder();
        DataType dataType = DataType.TYPE_WEIGHT;
        builder
                .addDataType(dataType, FitnessOptions.ACCESS_READ)
                .addDataType(dataType, FitnessOptions.ACCESS_WRITE);

        dataType = DataType.TYPE_BODY_FAT_PERCENTAGE;
        builder
        .addDataType(dataType, FitnessOptions.ACCESS_READ)
                .addDataType(dataType, FitnessOptions.ACCESS_WRITE);

        dataType = DataType.TYPE_HEART_RATE_BPM;
        builder
                .addDataType(dataType, FitnessOptions.ACCESS_READ)
                .addDataType(dataType, FitnessOptions.ACCESS_WRITE);

        dataType = DataType.TYPE_CALORIES_EXPENDED;
        builder
                .addDataType(dataType, FitnessOptions.ACCESS_READ)
                .addDataType(dataType, FitnessOptions.ACCESS_WRITE);

        dataType = DataType.AGGREGATE_CALORIES_EXPENDED;
        builder
                .addDataType(dataType, FitnessOptions.ACCESS_READ)
                .addDataType(dataType, FitnessOptions.ACCESS_WRITE);

        this.fitnessOptions = builder.build();
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops a thread that
     * waited on the lock from replacing an instance made meanwhile.
     */
    public static GoogleFitHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleFitHelper.class) {
                if (instance == null) {
                    instance = new GoogleFitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Asks GoogleSignIn whether the last signed-in account holds every scope in fitnessOptions.
     */
    public boolean hasPermissions(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        return GoogleSignIn.hasPermissions(account, this.fitnessOptions);
    }

    /**
     * Returns without writing unless the SettingGoogleFit setting exists with content "1" and the
     * last signed-in account passes GoogleSignIn.hasPermissions. Measure time is taken as seconds
     * and scaled to milliseconds, so 1,000 becomes 1,000,000, and all points share that instant.
     */
    public void syncWeight(Context context, ICAFWeight weight) {
        // Check is GoogleFit enable.
        ICAFAccountSetting googleFitSetting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
        if (googleFitSetting == null || !"1".equals(googleFitSetting.getCls_content())) return;

        // Check GoogleFit permission

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (!GoogleSignIn.hasPermissions(googleSignInAccount)) return;

        // Sync data...

        long startTime = weight.getMeasure_time() * 1000L;

        // Sync weight (kg) :
        insertDataPoint(context, DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT, (float) weight.getWeight_kg(), startTime);

        // Sync heart rate (次/分) :
        if (weight.getIcafComposition().getHr() > 0) {
            // Heart rate and body fat go out only when above zero, each as its own insert, so a
            // reading without them writes weight alone.
            insertDataPoint(context, DataType.TYPE_HEART_RATE_BPM, Field.FIELD_BPM, weight.getIcafComposition().getHr(), startTime);
        }

        // Sync body fat (%) :
        if (weight.getDoublePbf() > 0) {
            insertDataPoint(context, DataType.TYPE_BODY_FAT_PERCENTAGE, Field.FIELD_PERCENTAGE, (float) weight.getDoublePbf(), startTime);
        }

    }

    /**
     * Starts the consent flow for all fitnessOptions scopes; the outcome comes back to the
     * activity tagged with requestCode.
     */
    public void requestPermissions(int requestCode, Activity activity) {
        GoogleSignIn.requestPermissions(activity, requestCode, GoogleSignIn.getAccountForExtension(activity, this.fitnessOptions), this.fitnessOptions);
    }

    /**
     * Wraps one value in a raw data source for this app's package and a one-point data set. The
     * insert runs asynchronously and this method returns first; a failure only reaches the logging
     * callback and nothing retries it.
     */
    public final void insertDataPoint(Context context, DataType dataType, Field field, float value, long startTime) {
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(dataType)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet dataSet = DataSet.create(dataSource);

        // Start and end are equal, so the point is a zero-length sample at the measure time.
        DataPoint dataPoint = dataSet.createDataPoint().setTimeInterval(startTime, startTime, TimeUnit.MILLISECONDS);

        dataPoint.getValue(field).setFloat(value);

        dataSet.add(dataPoint);

        Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, this.fitnessOptions))
                .insertData(dataSet)
                .addOnSuccessListener(aVoid -> onInsertSuccess(aVoid))
                .addOnFailureListener(e -> onInsertFailure(e))
                .addOnCompleteListener(task -> onInsertComplete(task));
    }

    public static void onInsertSuccess(Void aVoid) {
        LogManager.error("FRAME", TAG, "insertData onSuccess()");
    }

    public static void onInsertFailure(Exception e) {
        LogManager.error("FRAME", TAG, "insertData onFailure() :" + e);
    }

    /**
     * Runs after either the success or the failure listener, so each insert logs two lines at
     * error level.
     */
    public static void onInsertComplete(Task task) {
        LogManager.error("FRAME", TAG, "insertData onComplete()");
    }

}
