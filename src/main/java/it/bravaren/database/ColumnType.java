package it.bravaren.database;

/**
 * The storage type of a Column; UpdateCallable writes any other value as a BLOB.
 */
public final class ColumnType {
    public static final int INTEGER = 1;
    public static final int TEXT = 2;
}
