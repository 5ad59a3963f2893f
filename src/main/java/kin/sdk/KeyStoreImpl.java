/*
 * Persists the accounts' secret seeds as one JSON array string under a single key of a Store. Each
 * change reads the whole array with loadSeeds, changes it in memory and writes it all back. Array
 * order is account order: new and imported accounts are appended, so an index given to
 * deleteAccount matches the position in loadAccounts' list. A key that was never written reads as
 * an empty array.
 */
package kin.sdk;

import java.util.ArrayList;
import java.util.List;

import kin.base.KeyPair;
import kin.sdk.exception.CorruptedDataException;
import kin.sdk.exception.CreateAccountException;
import kin.sdk.exception.CryptoException;
import kin.sdk.exception.DeleteAccountException;
import kin.sdk.exception.LoadAccountException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A {@link KeyStore} that keeps the accounts' secret seeds, in order, as a json array in a
 * {@link Store}.
 */
class KeyStoreImpl implements KeyStore {

    private static final String ACCOUNTS_KEY = "accounts";

    private final Store store;
    private final BackupRestore backupRestore;

    KeyStoreImpl(Store store, BackupRestore backupRestore) {
        this.store = store;
        this.backupRestore = backupRestore;
    }

    @Override
    public KeyPair newAccount() throws CreateAccountException {
        return save(KeyPair.random());
    }

    @Override
    public KeyPair importAccount(String wallet, String backUpPassword)
        throws CryptoException, CreateAccountException, CorruptedDataException {
        return save(backupRestore.importWallet(wallet, backUpPassword));
    }

    private KeyPair save(KeyPair keyPair) throws CreateAccountException {
        try {
            JSONArray seeds = loadSeeds();
            // Appends without a duplicate check, so importing the same backup twice stores its
            // seed twice.
            seeds.put(keyPair.getSecretSeed());
            store.saveString(ACCOUNTS_KEY, seeds.toString());
            return keyPair;
        } catch (JSONException e) {
            throw new CreateAccountException("Unable to save the account", e);
        }
    }

    @Override
    public List<KeyPair> loadAccounts() throws LoadAccountException {
        try {
            JSONArray seeds = loadSeeds();
            List<KeyPair> accounts = new ArrayList<>();
            for (int i = 0; i < seeds.length(); i++) {
                // An entry that is not a string makes getString throw JSONException, which is
                // reported as LoadAccountException.
                accounts.add(KeyPair.fromSecretSeed(seeds.getString(i)));
            }
            return accounts;
        } catch (JSONException e) {
            throw new LoadAccountException("Unable to load the accounts", e);
        }
    }

    @Override
    public void deleteAccount(int index) throws DeleteAccountException {
        try {
            JSONArray seeds = loadSeeds();
            // Range check before removing; with two seeds stored, index 2 or -1 fails and nothing
            // is written.
            if (index < 0 || index >= seeds.length()) {
                throw new DeleteAccountException("No account at index " + index, null);
            }
            // Later seeds shift down by one, so with accounts 0 and 1, deleting 0 makes the old 1
            // become 0.
            seeds.remove(index);
            store.saveString(ACCOUNTS_KEY, seeds.toString());
        } catch (JSONException e) {
            throw new DeleteAccountException("Unable to delete the account", e);
        }
    }

    @Override
    public void clearAllAccounts() {
        // With the key gone, the next loadSeeds returns an empty array.
        store.clear(ACCOUNTS_KEY);
    }

    private JSONArray loadSeeds() throws JSONException {
        String seeds = store.getString(ACCOUNTS_KEY);
        // Null means nothing has been saved yet, so an empty array is returned rather than parsing
        // null.
        return seeds == null ? new JSONArray() : new JSONArray(seeds);
    }
}
