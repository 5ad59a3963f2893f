/*
 * Encrypts an account's secret seed under a password and decrypts it back. exportWallet draws a
 * fresh salt and IV, encrypts the seed with the AES-GCM cipher built by cipher(), and writes the
 * address, salt, IV and ciphertext as Base64 fields of a JSON object. importWallet reads those
 * three fields back and decrypts them. Both directions derive the key in cipher() from the
 * password and the stored salt, so only the same password and salt give the same key. The "pkey"
 * field is never read on import; the address comes from the decrypted seed.
 */
package kin.sdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kin.base.KeyPair;
import kin.sdk.exception.CorruptedDataException;
import kin.sdk.exception.CryptoException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs an account up as json: its public address and its secret seed, encrypted with AES-GCM
 * under a key derived from the password with PBKDF2.
 */
class BackupRestoreImpl implements BackupRestore {

    /**
     * PBKDF2 iteration count, part of the key derivation; changing it would stop existing backups
     * from decrypting.
     */
    private static final int ITERATIONS = 10000;
    /**
     * One generator shared by every export for salts and IVs.
     */
    private static final SecureRandom random = new SecureRandom();

    @Override
    public KeyPair importWallet(String wallet, String password) throws CryptoException, CorruptedDataException {
        byte[] salt;
        byte[] iv;
        byte[] seed;
        // A missing key makes getString throw JSONException, and invalid Base64 makes decode throw
        // IllegalArgumentException; both are reported as CorruptedDataException.
        try {
            JSONObject json = new JSONObject(wallet);
            Base64.Decoder decoder = Base64.getDecoder();
            salt = decoder.decode(json.getString("salt"));
            iv = decoder.decode(json.getString("iv"));
            seed = decoder.decode(json.getString("seed"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new CorruptedDataException("Not an account backup", e);
        }
        try {
            // GCM checks the 128-bit tag while decrypting, so a wrong password or an altered field
            // fails here with a GeneralSecurityException and is reported as a wrong password.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(seed);
            return KeyPair.fromSecretSeed(new String(plain, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Unable to decrypt the account: wrong password", e);
        }
    }

    @Override
    public String exportWallet(KeyPair keyPair, String password) throws CryptoException {
        try {
            // New salt and IV for each export, so two exports of the same account differ and no IV
            // is reused with a key.
            byte[] salt = new byte[16];
            byte[] iv = new byte[12];
            random.nextBytes(salt);
            random.nextBytes(iv);
            // The GCM ciphertext carries the 16-byte tag appended after the encrypted seed.
            byte[] seed = cipher(Cipher.ENCRYPT_MODE, password, salt, iv)
                .doFinal(keyPair.getSecretSeed().getBytes(StandardCharsets.UTF_8));
            Base64.Encoder encoder = Base64.getEncoder();
            JSONObject json = new JSONObject();
            // The address is written in clear, so it can be read without the password.
            json.put("pkey", keyPair.getAccountId());
            json.put("salt", encoder.encodeToString(salt));
            json.put("iv", encoder.encodeToString(iv));
            json.put("seed", encoder.encodeToString(seed));
            return json.toString();
        } catch (GeneralSecurityException | JSONException e) {
            throw new CryptoException("Unable to encrypt the account", e);
        }
    }

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // A 256-bit derived key, so the cipher runs as AES-256.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
