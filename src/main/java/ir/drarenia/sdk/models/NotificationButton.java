/*
 * One button of a push as Jackson reads it from json: Title, ActionUrl, ActionType and an int
 * Icon; any other field is ignored.
 */
package ir.drarenia.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class NotificationButton {
    @JsonProperty("Title")
    public String title;
    @JsonProperty("ActionUrl")
    public String actionUrl;
    @JsonProperty("ActionType")
    public String actionType;
    @JsonProperty("Icon")
    public int iconResourceId;
}
