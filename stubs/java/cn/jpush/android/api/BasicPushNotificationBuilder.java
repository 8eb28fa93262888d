// Stand-in for BasicPushNotificationBuilder of the JPush Android SDK (cn.jpush.android.api), which
// no registry here serves: it only holds the notification style the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
