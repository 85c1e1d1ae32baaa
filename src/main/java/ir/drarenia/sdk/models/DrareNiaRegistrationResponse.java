/*
 * Holds the AppVersion object that Jackson reads from a registration response.
 */
package ir.drarenia.sdk.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DrareNiaRegistrationResponse {
    @JsonProperty("AppVersion")
    public DrareNiaAppVersion appVersion;
}
