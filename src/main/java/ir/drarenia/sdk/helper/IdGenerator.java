package ir.drarenia.sdk.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for notifications and their pending intents; none repeats within a run.
 */
public class IdGenerator {
    private static final AtomicInteger lastId = new AtomicInteger();

    public static int generateIntegerId() {
        return lastId.incrementAndGet();
    }
}
