/*
 * Two storage kinds, internal and external, with no further behavior.
 */
package storage;

public enum StorageType {
    INTERNAL,
    EXTERNAL;

    StorageType() {
    }
}
