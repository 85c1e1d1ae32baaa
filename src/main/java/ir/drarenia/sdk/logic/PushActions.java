package ir.drarenia.sdk.logic;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ir.drarenia.sdk.DrareNia;

/**
 * What a push's tap or button does. ActionType "OpenUrl" views ActionUrl, "OpenApp" opens the
 * app; anything else does nothing. A button's broadcast comes back here, is carried out, and its
 * notification is cancelled.
 */
public class PushActions extends BroadcastReceiver {
    public static final String OPEN_URL = "OpenUrl";
    public static final String OPEN_APP = "OpenApp";

    static final String EXTRA_ACTION = "Action";
    static final String EXTRA_NOTIFICATION_ID = "NotificationId";

    /**
     * The intent that a tap on the notification opens, or null when it has no action.
     */
    public static Intent createContentAction(String customData, String actionUrl, String actionType) {
        Intent intent;
        if (OPEN_URL.equalsIgnoreCase(actionType) && actionUrl != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
        } else if (OPEN_APP.equalsIgnoreCase(actionType)) {
            intent = DrareNia.context.getPackageManager().getLaunchIntentForPackage(DrareNia.context.getPackageName());
        } else {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CustomData", customData);
        return intent;
    }

    /**
     * The broadcast of a button, or null when the button has no action.
     */
    public static Intent createButtonAction(String customData, String url, String type, int notificationId) {
        Intent action = createContentAction(customData, url, type);
        if (action == null) {
            return null;
        }
        return new Intent(DrareNia.context, PushActions.class)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity((Intent) intent.getParcelableExtra(EXTRA_ACTION));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
    }
}
