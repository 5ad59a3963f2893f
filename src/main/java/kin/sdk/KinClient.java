package kin.sdk;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kin.base.KeyPair;
import kin.sdk.exception.CorruptedDataException;
import kin.sdk.exception.CreateAccountException;
import kin.sdk.exception.CryptoException;
import kin.sdk.exception.DeleteAccountException;
import kin.sdk.exception.LoadAccountException;
import kin.utils.Request;

/**
 * The accounts of one app on one {@link Environment}, kept in the Context's SharedPreferences
 * under the store key, so a new client of the same app and environment finds them again.
 */
public class KinClient {

    private final Environment environment;
    private final String appId;
    private final String storeKey;
    private final BackupRestore backupRestore = new BackupRestoreImpl();
    private final KeyStore keyStore;
    private final List<KinAccountImpl> accounts = new ArrayList<>();

    /**
     * @throws IllegalStateException if the saved accounts can't be loaded.
     */
    public KinClient(Context context, Environment environment, String appId) {
        this.environment = environment;
        this.appId = appId;
        storeKey = "kin_keystore_" + environment.getNetworkPassphrase() + "_" + appId;
        keyStore = new KeyStoreImpl(
            new SharedPrefStore(context.getSharedPreferences(storeKey, Context.MODE_PRIVATE)), backupRestore);
        try {
            for (KeyPair keyPair : keyStore.loadAccounts()) {
                add(keyPair);
            }
        } catch (LoadAccountException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private KinAccount add(KeyPair keyPair) {
        KinAccountImpl account = new KinAccountImpl(keyPair, environment, backupRestore);
        accounts.add(account);
        return account;
    }

    /**
     * Creates a new account, saves it and appends it to the client's accounts.
     */
    public synchronized KinAccount addAccount() throws CreateAccountException {
        return add(keyStore.newAccount());
    }

    /**
     * Imports an account backed up with {@link KinAccount#export(String)}.
     */
    public synchronized KinAccount importAccount(String exportedJson, String password)
        throws CryptoException, CreateAccountException, CorruptedDataException {
        return add(keyStore.importAccount(exportedJson, password));
    }

    /**
     * @return the very same account object for an index every time, or null when out of range.
     */
    public synchronized KinAccount getAccount(int index) {
        return index >= 0 && index < accounts.size() ? accounts.get(index) : null;
    }

    public synchronized int getAccountCount() {
        return accounts.size();
    }

    public synchronized boolean hasAccount() {
        return !accounts.isEmpty();
    }

    public synchronized void deleteAccount(int index) throws DeleteAccountException {
        keyStore.deleteAccount(index);
        accounts.remove(index).markDeleted();
    }

    public synchronized void clearAllAccounts() {
        keyStore.clearAllAccounts();
        for (KinAccountImpl account : accounts) {
            account.markDeleted();
        }
        accounts.clear();
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getAppId() {
        return appId;
    }

    public String getStoreKey() {
        return storeKey;
    }

    public Request<Long> getMinimumFee() {
        return new Request<>(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return getMinimumFeeSync();
            }
        });
    }

    /**
     * @return the network's minimum fee, in its smallest unit, 0.00001.
     */
    public long getMinimumFeeSync() throws IOException {
        return Long.parseLong(environment.request("GET", "/fee", null));
    }
}
