package ir.drarenia.sdk.dfapi;

/**
 * What ApiInvoker throws when a reply can't be read.
 */
public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause);
    }
}
