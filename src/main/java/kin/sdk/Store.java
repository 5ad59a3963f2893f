package kin.sdk;

/**
 * Interface that should be implemented by classes that offer, at least Object persistent functionality.
 */
interface Store {

    /**
     * Store a {@link String} in the store.
     *
     * @param key the key to identify the stored field.
     * @param object the {@link String} value to store.
     */
    void saveString(String key, String object);

    /**
     * Read a {@link String} from the store
     *
     * @param key the key to identify the stored field.
     * @return the {@link String} stored with the served key.
     */
    String getString(String key);

    /**
     * Clears all values stored.
     */
    void clear(String key);
}
