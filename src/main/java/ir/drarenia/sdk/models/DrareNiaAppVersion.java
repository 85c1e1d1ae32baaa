package ir.drarenia.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The app version in the registration reply; none of its fields is read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class DrareNiaAppVersion {
}
