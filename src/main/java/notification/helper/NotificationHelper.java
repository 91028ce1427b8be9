/*
 * Posts high-priority notifications that reopen the calling activity. getInstance keeps one lazily
 * built helper holding a NotificationManager. showNotification looks up its own manager from the
 * activity, makes sure the channel exists and then posts the notification.
 */
package notification.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tencent.bugly.R;

import java.util.ArrayList;

public class NotificationHelper {
    public final NotificationManager notificationManager;

    public int notifyCount = 0;

    public ArrayList<Integer> notificationIds = new ArrayList<>();
    public ArrayList<Service> services = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static NotificationHelper instance;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * appContext is replaced on every call, but instance is built only once, so its
     * notificationManager comes from the context of the first call.
     */
    public static NotificationHelper getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void showNotification(Activity activity, String title, String content, String channelId) {
        Intent intent = new Intent(activity, activity.getClass());
        PendingIntent pendingIntent;
        // From Android 12 (API S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is used there; older releases get FLAG_ONE_SHOT instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every call is harmless; the NotificationChannel class needs API 26 or above.
        NotificationChannel notificationChannel = new NotificationChannel(
                channelId,
                activity.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
        // The title shown is the app name from resources, and auto-cancel removes the notification
        // once the user taps it.
        Notification notification = new NotificationCompat.Builder(activity, channelId)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setSmallIcon(cn.ajido.ajidohealth.R.drawable.ic_notifaction_small)
                .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), cn.ajido.ajidohealth.R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        // The fixed id 1 makes each call replace the notification posted by the previous one
        // instead of stacking a new one.
        notificationManager.notify(1, notification);
    }
}
