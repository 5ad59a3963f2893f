package kin.sdk;

import kin.base.KeyPair;
import kin.sdk.exception.CorruptedDataException;
import kin.sdk.exception.CryptoException;

/**
 * Interface that should be implemented by classes that allow to backup and restore an account.
 */
interface BackupRestore {

    /**
     * Import from an encrypted json string, using a backup password.
     *
     * @param wallet a json string with the wallet's encrypted data.
     * @param password the backup password.
     * @return a {@link KeyPair}
     * @throws CryptoException if there was an error decrypting the wallet.
     * @throws CorruptedDataException if the wallet is corrupted.
     */
    KeyPair importWallet(String wallet, String password) throws CryptoException, CorruptedDataException;

    /**
     * Exports the wallet as a json string, encrypted using a password.
     *
     * @param keyPair the wallet to export.
     * @param password the password used to save the backup.
     * @return a json string with the wallet encrypted.
     * @throws CryptoException if there was an error while encrypting the wallet.
     */
    String exportWallet(KeyPair keyPair, String password) throws CryptoException;
}
