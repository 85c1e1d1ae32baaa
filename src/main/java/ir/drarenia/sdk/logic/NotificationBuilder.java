/*
 * Builds an Android notification from a push payload Bundle. The constructor reads its string keys
 * and fills one NotificationCompat.Builder in a fixed order: texts, tap intent, action buttons,
 * images, then sound. The order matters because setBigPicture reuses the title and summary fields
 * stored by setTexts, and its style replaces the BigTextStyle set earlier. One generated
 * notificationId is shared by the button intents and by the final post. notifyPush posts the
 * notification, and notifyPushAndDeliver also passes the PushSentId and Id values to
 * StaticMethods.deliverPush.
 */
package ir.drarenia.sdk.logic;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import ir.drarenia.sdk.DrareNia;
import ir.drarenia.sdk.helper.IdGenerator;
import ir.drarenia.sdk.helper.StaticMethods;
import ir.drarenia.sdk.models.NotificationButton;
import ir.drarenia.sdk.models.NotificationButtons;
import ir.drarenia.sdk.models.NotificationImage;
import ir.drarenia.sdk.models.NotificationImages;

public class NotificationBuilder {
    private String message;
    private String summary;
    private String ticker;
    private String title;

    Context ctx;
    Bundle data;
    NotificationCompat.Builder builder;
    private int notificationId;
    public NotificationBuilder(Context ctx, Bundle data) {
        this.ctx = ctx;
        this.data = data;

        // The id is generated once and reused: it goes into every button intent and is the id the
        // notification is posted under.
        notificationId = IdGenerator.generateIntegerId();
        // Auto-cancel removes the notification from the shade when the user taps it.
        builder = new NotificationCompat.Builder(ctx).setAutoCancel(true);
        setTexts();
        setIntent();
        setButtons();
        setImages();
        setSound();
    }

    private void setTexts() {
        // Missing keys give null, and these nulls are passed to the builder and styles as they
        // are.
        message = data.getString("Body");
        title = data.getString("Title");
        summary = data.getString("Summary");
        ticker = data.getString("Ticker");

        builder.setContentTitle(title).setTicker(ticker).setSubText(summary).setContentText(message);

        // The expanded view shows the full message; a big picture that loads later replaces this
        // style.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.setSummaryText(summary);

        builder.setStyle(bigTextStyle);
    }

    private void setIntent() {
        String customData = data.getString("CustomData");

        Intent resultIntent = PushActions.createContentAction(customData, data.getString("ActionUrl"), data.getString("ActionType"));

        // createContentAction may return null, and then no content intent is set.
        if (resultIntent != null) {
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    ctx,
                    IdGenerator.generateIntegerId(),
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            builder.setContentIntent(resultPendingIntent);
        }
    }

    private void setButtons() {
        NotificationButtons buttons = NotificationButtons.fromJson(data.getString("Buttons"));

        // Both a failed parse (null result) and a null list end here with no buttons added.
        if (buttons == null || buttons.records == null)
            return;

        for (NotificationButton button : buttons.records) {
            String customData = data.getString("CustomData");

            // The notification id goes into the button intent, so the action can refer to this
            // notification.
            Intent buttonIntent = PushActions.createButtonAction(customData, button.actionUrl,button.actionType, notificationId);

            if(buttonIntent != null) {
                // Button taps go to a broadcast, while the content tap in setIntent opens an
                // activity.
                PendingIntent buttonActionIntent = PendingIntent.getBroadcast(
                        ctx,
                        IdGenerator.generateIntegerId(),
                        buttonIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                // A button whose intent is null is skipped and not shown.
                builder.addAction(button.iconResourceId, button.title, buttonActionIntent);
            }
        }
    }

    private void setImages() {
        NotificationImages images = NotificationImages.fromJson(data.getString("Images"));

        boolean iconExists = false;

        if (images != null) {
            if (images.records!= null) {
                for (NotificationImage image : images.records) {
                    // If several images share a type, each one is applied in turn, so the last one
                    // that loads wins.
                    if (image.type == NotificationImages.ImageType.Small) {
                        iconExists = true;
                        setNotificationIcon(image);
                    } else if (image.type == NotificationImages.ImageType.Large) {
                        setBigPicture(image);
                    }
                }
            }
        }

        // Without a Small image, the app icon is used, so setSmallIcon is called on every path.
        if (!iconExists)
            setNotificationIcon(null);
    }

    private void setSound() {
        String
                pIsSilent = data.getString("IsSilent");
        // Only "true" in any letter case silences the notification: "TRUE" is silent, while "yes"
        // or a missing key plays the default sound.
        boolean isSilent = pIsSilent != null && pIsSilent.equalsIgnoreCase("true");

        if (!isSilent) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    private void setNotificationIcon(NotificationImage notificationImage) {
        // The small status-bar icon is always the app's icon; the image only affects the large
        // icon.
        builder.setSmallIcon(ctx.getApplicationInfo().icon);

        Bitmap icon = null;
        if (notificationImage != null && notificationImage.url != null && !notificationImage.url.isEmpty()) {
            // The url is relative to the push server's address. A failed download leaves icon
            // null, and nothing more is set.
            icon = StaticMethods.downloadImage(DrareNia.serverUrl + notificationImage.url);
        } else {
            // Resources come from DrareNia.context but the icon id comes from ctx, so both must
            // belong to the same package.
            Resources resources = DrareNia.context.getResources();
            icon = BitmapFactory.decodeResource(resources, ctx.getApplicationInfo().icon);
        }

        if (icon != null)
            builder.setLargeIcon(icon);
    }

    private void setBigPicture(NotificationImage notificationImage) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        // An empty or missing url leaves the BigTextStyle from setTexts in place.
        if (notificationImage != null && notificationImage.url != null && !notificationImage.url.isEmpty()) {
            Bitmap bigPicture = StaticMethods.downloadImage(DrareNia.serverUrl + notificationImage.url);

            if (bigPicture != null) {
                // The title and summary are copied over because this style replaces the
                // BigTextStyle that held them.
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(summary);
                bigPictureStyle.bigPicture(bigPicture);
                builder.setStyle(bigPictureStyle);
            }
        }
    }

    /**
     * Callers may change the builder before notifyPush, since build() runs only at posting time.
     */
    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public void notifyPushAndDeliver() {
        notifyPush();

        // Delivery is reported only after notifyPush returns without throwing.
        StaticMethods.deliverPush(data.getString("PushSentId"), data.getString("Id"));
    }

    public void notifyPush() {
        NotificationManager mNotificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the shown notification instead of adding a
        // second one.
        mNotificationManager.notify(notificationId, builder.build());
    }
}
