// Stand-in for JPushInterface of the JPush Android SDK (cn.jpush.android.api), which no registry
// here serves. It only keeps what it is told; it opens no connection and shows no notification.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static boolean inited = false;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static int latestNotificationNumber;
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static void init(Context context) {
        inited = true;
    }

    public static void setPushNotificationBuilder(int id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<>(tags);
    }
}
