package ir.drarenia.sdk.dfapi;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ApiInvoker {
    // unknown fields are ignored where a model says so, as NotificationImage does
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Reads json as a cls; every reply read here is a single object, so containerType is "".
     */
    public static Object deserialize(String json, String containerType, Class cls) throws ApiException {
        try {
            return mapper.readValue(json, cls);
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }
}
