/*
 * Parses a raw JSON array of buttons by wrapping it as the value of a Buttons key and
 * deserializing the result with ApiInvoker.
 */
package ir.drarenia.sdk.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import ir.drarenia.sdk.dfapi.ApiException;
import ir.drarenia.sdk.dfapi.ApiInvoker;

import java.util.ArrayList;
import java.util.List;

public class NotificationButtons {
    @JsonProperty("Buttons")
    public List<NotificationButton> records = new ArrayList<NotificationButton>();

    public static NotificationButtons fromJson(String json) {
        NotificationButtons buttons = null;
        try {
            // On ApiException the stack trace is printed and null is returned; a null json becomes
            // the text null inside the wrapper.
            buttons = (NotificationButtons) ApiInvoker.deserialize("{\"Buttons\":" + json + "}", "", NotificationButtons.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return buttons;
    }
}
