package kin.sdk;

import java.util.List;

import kin.base.KeyPair;
import kin.sdk.exception.CorruptedDataException;
import kin.sdk.exception.CreateAccountException;
import kin.sdk.exception.CryptoException;
import kin.sdk.exception.DeleteAccountException;
import kin.sdk.exception.LoadAccountException;

/**
 * Interface that should be implemented by classes that offer, at least, basic KeyStore functionality.
 */
interface KeyStore {

    /**
     * Generate a new account.
     *
     * @return the new {@link KeyPair} which was saved in the {@link KeyStore}.
     * @throws CreateAccountException if the new account couldn't be created.
     */
    KeyPair newAccount() throws CreateAccountException;

    /**
     * Import a backed up account to the {@link KeyStore}.
     * @param wallet the json encoded string with the wallet encrypted data.
     * @param backUpPassword the password used to make the backup.
     * @return the {@link KeyPair} was imported to the {@link KeyStore}.
     * @throws CorruptedDataException
     * @throws CryptoException
     * @throws CreateAccountException
     */
    KeyPair importAccount(String wallet, String backUpPassword)
        throws CryptoException, CreateAccountException, CorruptedDataException;

    /**
     * Load saved accounts from the KeyStore.
     *
     * @return a {@link List} with all {@link KeyPair}'s stored.
     * @throws LoadAccountException if the {@link KeyPair}'s stored could no be retrieved.
     */
    List<KeyPair> loadAccounts() throws LoadAccountException;

    /**
     * Deletes an account from the {@link KeyStore}
     *
     * @param index account index.
     * @throws DeleteAccountException if account could not be deleted.
     */
    void deleteAccount(int index) throws DeleteAccountException;

    /**
     * Deletes all kin accounts persisted on the chosen store implementation.
     */
    void clearAllAccounts();
}
