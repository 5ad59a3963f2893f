/*
 * Calls each extension function by name through Host.call and Host.text, against a payment network
 * that is started in process once and shared by every test through the URL system property. Tests
 * create clients by environment name and app id, add accounts, fund them with Host.fund, and check
 * the text the host returns: counts, indexes, addresses, balances in the BALANCE form, and
 * "rejected: " followed by the network's reason. Balance checks rely on fees counting in units of
 * 0.00001 and on amounts rounding to 5 decimals.
 */
package org.selrenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREObject;

import java.io.IOException;

import kin.sdk.Environment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.selrenix.example.Host;

import paymentnetwork.PaymentNetwork;

/**
 * Each function of the context, called by name as the host runtime calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionContextTest {
    /**
     * Prefix of a balance's text form; assertions append the value and ")".
     */
    private static final String BALANCE = "org.selrenix.sdk.data.Balance(";
    /**
     * Static, because JUnit creates a new test instance for each test while the network should
     * start only once.
     */
    private static PaymentNetwork network;
    private Host host;

    /**
     * Starts the network stand-in in this process once, and points the environments at it.
     */
    public static void startNetwork() throws IOException {
        // Later calls find the network running and do nothing.
        if (network == null) {
            network = PaymentNetwork.start(0);
            // Environment.getNetworkUrl reads this property on every request, so every client in
            // either environment talks to this network from now on.
            System.setProperty(Environment.NETWORK_URL_PROPERTY, network.url());
        }
    }

    @Before
    public void setUp() throws IOException {
        startNetwork();
        // A new activity and Host for each test.
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private FREObject client(String appId) throws Exception {
        // "test" names the test environment; the app id selects the account store.
        return host.call("createKinClient", "test", appId);
    }

    /**
     * Adds an account to the client and funds it on the network; returns its address.
     */
    private FREObject fundedAccount(FREObject client, String amount) throws Exception {
        // kinClientAddKinAccount returns the new account's index, which kinAccountGetPublicAddress
        // takes together with the client.
        FREObject address = host.call("kinAccountGetPublicAddress", client, host.call("kinClientAddKinAccount", client));
        Host.fund(address.toString(), amount);
        return address;
    }

    @Test
    public void isSupported() throws Exception {
        assertEquals("true", host.text("isSupported"));
    }

    @Test
    public void version() throws Exception {
        assertEquals("1.0", host.text("version"));
    }

    @Test
    public void createKinClientOnlyForAKnownEnvironment() throws Exception {
        assertEquals("app", host.text("kinClientGetAppId", host.call("createKinClient", "production", "app")));
        // An unknown environment name yields null instead of a client.
        assertEquals("null", host.text("createKinClient", "staging", "app"));
    }

    @Test
    public void removeKinClient() throws Exception {
        FREObject client = client("app");
        host.call("removeKinClient", client);
        // Once removed, the client handle no longer resolves, so its functions answer null.
        assertEquals("null", host.text("kinClientGetAppId", client));
    }

    @Test
    public void kinClientGetAppId() throws Exception {
        assertEquals("some-app", host.text("kinClientGetAppId", client("some-app")));
    }

    @Test
    public void kinClientGetEnvironment() throws Exception {
        assertEquals("test", host.text("kinClientGetEnvironment", client("app")));
        assertEquals("production", host.text("kinClientGetEnvironment", host.call("createKinClient", "production", "app")));
    }

    @Test
    public void kinClientGetStoreKeyNamesTheAppAndEnvironment() throws Exception {
        String key = host.text("kinClientGetStoreKey", client("app"));
        // The same app and environment give the same key; another app id or environment gives a
        // different one.
        assertEquals(key, host.text("kinClientGetStoreKey", client("app")));
        assertNotEquals(key, host.text("kinClientGetStoreKey", client("other-app")));
        assertNotEquals(key, host.text("kinClientGetStoreKey", host.call("createKinClient", "production", "app")));
    }

    @Test
    public void kinClientAddKinAccountThenCountHasAndGet() throws Exception {
        FREObject client = client("app");
        assertEquals("false", host.text("kinClientHasAccount", client));
        // Adding returns the new account's index: 0, then 1.
        assertEquals("0", host.text("kinClientAddKinAccount", client));
        assertEquals("1", host.text("kinClientAddKinAccount", client));
        assertEquals("2", host.text("kinClientGetAccountCount", client));
        assertEquals("true", host.text("kinClientHasAccount", client));
        assertEquals("1", host.text("kinClientGetAccount", client, 1));
        // With two accounts, index 2 is out of range and gives null.
        assertEquals("null", host.text("kinClientGetAccount", client, 2));
    }

    @Test
    public void kinAccountGetPublicAddress() throws Exception {
        FREObject client = client("app");
        host.call("kinClientAddKinAccount", client);
        host.call("kinClientAddKinAccount", client);
        String address = host.text("kinAccountGetPublicAddress", client, 0);
        // The address is G followed by 55 characters from A to Z and 2 to 7.
        assertTrue(address, address.matches("G[A-Z2-7]{55}"));
        assertNotEquals(address, host.text("kinAccountGetPublicAddress", client, 1));
        assertEquals("null", host.text("kinAccountGetPublicAddress", client, 2));
    }

    @Test
    public void kinAccountExportThenKinClientImportAccount() throws Exception {
        FREObject client = client("app");
        host.call("kinClientAddKinAccount", client);
        FREObject backup = host.call("kinAccountExport", client, 0, "password");
        FREObject other = client("other-app");
        // A wrong password fails decryption and unparsable text fails as corrupted data; both
        // answer null and add nothing, so the good import lands at index 0.
        assertEquals("null", host.text("kinClientImportAccount", other, backup, "wrong"));
        assertEquals("null", host.text("kinClientImportAccount", other, "not a backup", "password"));
        assertEquals("0", host.text("kinClientImportAccount", other, backup, "password"));
        assertEquals(host.text("kinAccountGetPublicAddress", client, 0), host.text("kinAccountGetPublicAddress", other, 0));
    }

    @Test
    public void kinClientDeleteAccount() throws Exception {
        FREObject client = client("app");
        host.call("kinClientAddKinAccount", client);
        host.call("kinClientAddKinAccount", client);
        String second = host.text("kinAccountGetPublicAddress", client, 1);
        // Deleting index 0 moves the second account down to index 0.
        host.call("kinClientDeleteAccount", client, 0);
        assertEquals("1", host.text("kinClientGetAccountCount", client));
        assertEquals(second, host.text("kinAccountGetPublicAddress", client, 0));
        // A new client of the same app reloads from storage and finds one account, so the delete
        // was persisted.
        assertEquals("1", host.text("kinClientGetAccountCount", client("app")));
    }

    @Test
    public void kinClientClearAllAccounts() throws Exception {
        FREObject client = client("app");
        host.call("kinClientAddKinAccount", client);
        host.call("kinClientAddKinAccount", client);
        host.call("kinClientClearAllAccounts", client);
        assertEquals("0", host.text("kinClientGetAccountCount", client));
        // A new client finding no accounts shows that clearing removed the stored seeds too.
        assertEquals("false", host.text("kinClientHasAccount", client("app")));
    }

    @Test
    public void accountsAreFoundAgainOnlyByAClientOfTheSameAppAndEnvironment() throws Exception {
        FREObject client = client("app");
        host.call("kinClientAddKinAccount", client);
        FREObject again = client("app");
        assertEquals("1", host.text("kinClientGetAccountCount", again));
        assertEquals(host.text("kinAccountGetPublicAddress", client, 0), host.text("kinAccountGetPublicAddress", again, 0));
        assertEquals("0", host.text("kinClientGetAccountCount", client("other-app")));
        // Another app or environment uses another store key, so it finds none of these accounts.
        assertEquals("0", host.text("kinClientGetAccountCount", host.call("createKinClient", "production", "app")));
    }

    @Test
    public void kinClientGetMinimumFee() throws Exception {
        FREObject client = client("app");
        // The network's minimum fee is 100 smallest units, 0.001, shown as "100.0".
        assertEquals("100.0", host.text("kinClientGetMinimumFeeSync", client));
        assertEquals("100.0", host.text("kinClientGetMinimumFee", client));
    }

    @Test
    public void kinAccountGetStatusBeforeAndAfterFunding() throws Exception {
        FREObject client = client("app");
        host.call("kinClientAddKinAccount", client);
        // Before funding, the balance lookup is not found, so the status is 0; after funding it
        // becomes 1.
        assertEquals("0", host.text("kinAccountGetStatusSync", client, 0));
        assertEquals("0", host.text("kinAccountGetStatus", client, 0));
        Host.fund(host.text("kinAccountGetPublicAddress", client, 0), "10");
        assertEquals("1", host.text("kinAccountGetStatusSync", client, 0));
        assertEquals("1", host.text("kinAccountGetStatus", client, 0));
    }

    @Test
    public void kinAccountGetBalance() throws Exception {
        FREObject client = client("app");
        fundedAccount(client, "100");
        assertEquals(BALANCE + "100.0)", host.text("kinAccountGetBalanceSync", client, 0));
        assertEquals(BALANCE + "100.0)", host.text("kinAccountGetBalance", client, 0));
        host.call("kinClientAddKinAccount", client);
        // A second, unfunded account's balance request is refused, and the network's reason comes
        // back prefixed with "rejected: ".
        assertEquals("rejected: Account not found", host.text("kinAccountGetBalance", client, 1));
    }

    @Test
    public void kinAccountBuildAndSendTransactionMovesTheAmountAndChargesTheFee() throws Exception {
        FREObject client = client("app");
        fundedAccount(client, "100");
        FREObject destination = fundedAccount(client, "50");
        // Sends 12.5 with a fee of 100 units and memo "lunch"; the returned hash is 64 lowercase
        // hex characters.
        String hash = host.text("kinAccountBuildAndSendTransaction", client, 0, destination, 12.5, 100, "lunch");
        assertTrue(hash, hash.matches("[0-9a-f]{64}"));
        // The sender pays amount plus fee: 100 - 12.5 - 0.001 = 87.499.
        assertEquals(BALANCE + "87.499)", host.text("kinAccountGetBalanceSync", client, 0));
        // The receiver gets only the amount: 50 + 12.5 = 62.5.
        assertEquals(BALANCE + "62.5)", host.text("kinAccountGetBalanceSync", client, 1));
        // The amount is taken as typed: 0.100005 rounds up to the network's unit.
        host.text("kinAccountBuildAndSendTransaction", client, 0, destination, 0.100005, 100, "change");
        // 0.100005 rounds HALF_UP at 5 decimals to 0.10001, so 62.5 + 0.10001 = 62.60001.
        assertEquals(BALANCE + "62.60001)", host.text("kinAccountGetBalanceSync", client, 1));
    }

    @Test
    public void kinAccountBuildAndSendTransactionRejectedWithTheNetworksReason() throws Exception {
        FREObject client = client("app");
        fundedAccount(client, "100");
        FREObject destination = fundedAccount(client, "50");
        // A fee of 99 units is under the minimum of 100.
        assertEquals("rejected: Fee 99 is below the minimum fee 100",
            host.text("kinAccountBuildAndSendTransaction", client, 0, destination, 1, 99, "memo"));
        // Sending 100 plus a fee of 0.001 exceeds the 100 balance.
        assertEquals("rejected: Insufficient balance",
            host.text("kinAccountBuildAndSendTransaction", client, 0, destination, 100, 100, "memo"));
        // Both rejected sends leave the sender's balance unchanged.
        assertEquals(BALANCE + "100.0)", host.text("kinAccountGetBalanceSync", client, 0));
    }

    @Test
    public void kinAccountSendWhitelistTransactionAppliesTheBuiltPayload() throws Exception {
        FREObject client = client("app");
        fundedAccount(client, "100");
        FREObject destination = fundedAccount(client, "50");
        JSONObject whitelistable = new JSONObject(
            host.text("kinAccountBuildWhitelistableTransaction", client, 0, destination, 2.5, 100, "refund"));
        // The whitelistable JSON carries the test environment's passphrase.
        assertEquals("test-network", whitelistable.getString("networkPassphrase"));
        // Building only signs; nothing moves until the payload is sent.
        assertEquals(BALANCE + "100.0)", host.text("kinAccountGetBalanceSync", client, 0));
        // The payload is sent unchanged, as a whitelisting server would return it.
        String hash = host.text("kinAccountSendWhitelistTransaction", client, 0, whitelistable.getString("transactionPayload"));
        assertTrue(hash, hash.matches("[0-9a-f]{64}"));
        // The receiver gets 50 + 2.5 = 52.5.
        assertEquals(BALANCE + "52.5)", host.text("kinAccountGetBalanceSync", client, 1));
        whitelistable = new JSONObject(
            host.text("kinAccountBuildWhitelistableTransaction", client, 0, destination, 0.100005, 100, "change"));
        host.text("kinAccountSendWhitelistTransaction", client, 0, whitelistable.getString("transactionPayload"));
        // Same rounding through the whitelist path: 52.5 + 0.10001 = 52.60001.
        assertEquals(BALANCE + "52.60001)", host.text("kinAccountGetBalanceSync", client, 1));
    }
}
