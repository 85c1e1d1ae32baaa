/*
 * Holds one image entry from a push payload for Jackson. Unknown fields are ignored, and Type
 * arrives as a string holding an ImageType index.
 */
package ir.drarenia.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class NotificationImage {
    @JsonProperty("Size")
    public int size;
    public NotificationImages.ImageType type;
    @JsonProperty("Url")
    public String url;

    @JsonSetter("Type")
    public void setImageType(String value) {
        try {
            // Type is read as an index: "0" gives Small and "1" gives Large. Non-numbers, null, or
            // out-of-range values such as "2" all fall back to Small.
            type = NotificationImages.ImageType.values()[Integer.parseInt(value)];
        } catch (NumberFormatException ex) {
            type = NotificationImages.ImageType.Small;
        } catch (Exception ex) {
            type = NotificationImages.ImageType.Small;
        }
    }

    /**
     * After this call, url is never null; a missing url becomes the empty string.
     */
    public void setAllNonNull() {
        url = getNonNull(url);
    }

    public String getNonNull(String input) {
        return input == null ? "" : input;
    }
}
