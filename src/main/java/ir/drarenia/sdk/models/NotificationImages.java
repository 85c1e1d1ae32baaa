/*
 * Parses a raw JSON array of images by wrapping it under an Images key for ApiInvoker. ImageType
 * marks each image's role: Small becomes the large icon and Large the big picture.
 */
package ir.drarenia.sdk.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import ir.drarenia.sdk.dfapi.ApiException;
import ir.drarenia.sdk.dfapi.ApiInvoker;

import java.util.ArrayList;
import java.util.List;

public class NotificationImages {
    @JsonProperty("Images")
    public List<NotificationImage> records = new ArrayList<NotificationImage>();

    public static NotificationImages fromJson(String json) {
        NotificationImages images = null;
        try {
            // On ApiException the stack trace is printed and null is returned to the caller.
            images = (NotificationImages) ApiInvoker.deserialize("{\"Images\":" + json + "}", "", NotificationImages.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return images;
    }

    public enum ImageType {
        Small, Large
    }
}
