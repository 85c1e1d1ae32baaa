package it.bravaren.codec;

/**
 * Stand-in for the app's payload codec: the bundled data ships as a plain SQLite file, so
 * decode hands the bytes on as they are.
 */
public final class PayloadDecoder {

    private static PayloadDecoder instance;

    public static synchronized PayloadDecoder getInstance() {
        if (instance == null) {
            instance = new PayloadDecoder();
        }
        return instance;
    }

    public void updateChecksum(String checksum) {
    }

    public byte[] decode(byte[] payload, boolean whole) {
        return payload;
    }
}
