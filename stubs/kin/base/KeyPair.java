/*
 * Stand-in for the key library that kin.sdk names (not served by any registry): an ed25519 key
 * pair over the served org.stellar.sdk.KeyPair, with only the members that are called.
 */
package kin.base;

public class KeyPair {
    private final org.stellar.sdk.KeyPair keyPair;

    private KeyPair(org.stellar.sdk.KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public static KeyPair random() {
        return new KeyPair(org.stellar.sdk.KeyPair.random());
    }

    public static KeyPair fromSecretSeed(String seed) {
        return new KeyPair(org.stellar.sdk.KeyPair.fromSecretSeed(seed));
    }

    /**
     * A pair that can only verify, made from a public address.
     */
    public static KeyPair fromAccountId(String accountId) {
        return new KeyPair(org.stellar.sdk.KeyPair.fromAccountId(accountId));
    }

    public String getAccountId() {
        return keyPair.getAccountId();
    }

    public String getSecretSeed() {
        return new String(keyPair.getSecretSeed());
    }

    public byte[] sign(byte[] data) {
        return keyPair.sign(data);
    }

    public boolean verify(byte[] data, byte[] signature) {
        return keyPair.verify(data, signature);
    }
}
