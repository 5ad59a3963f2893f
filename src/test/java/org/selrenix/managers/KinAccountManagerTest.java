/*
 * Checks which status events the account manager dispatches for an account's listeners, and that
 * they stop once the account is deleted, by driving the extension through a Host. Each test
 * creates a client and accounts by function name, funds addresses over HTTP with Host.fund, then
 * waits for events matching code, clientId and accountIndex.
 */
package org.selrenix.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.adobe.fre.FREObject;

import java.util.function.Predicate;

import kin.sdk.KinAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.selrenix.core.ExtensionContextTest;
import org.selrenix.example.Host;

/**
 * The status events that the manager makes of an account's listeners, and their end.
 */
@RunWith(RobolectricTestRunner.class)
public class KinAccountManagerTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, and each test gets a new Host, so events from one test never
        // satisfy waits in another.
        ExtensionContextTest.startNetwork();
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * The level is parsed as JSON; a level that isn't JSON or lacks clientId or accountIndex
     * throws inside the try and counts as no match, so bridge settlement events, whose level is a
     * bare id such as "3", are skipped.
     */
    private String[] awaitEvent(final String code, final FREObject client, final int accountIndex, long millis)
        throws InterruptedException {
        return host.awaitEvent(new Predicate<String[]>() {
            @Override
            public boolean test(String[] event) {
                try {
                    JSONObject level = new JSONObject(event[1]);
                    return event[0].equals(code) && level.getInt("clientId") == client.getAsInt()
                        && level.getInt("accountIndex") == accountIndex;
                } catch (Exception e) {
                    return false;
                }
            }
        }, millis);
    }

    @Test
    public void accountEventsAfterAddingFundingAndAPayment() throws Exception {
        FREObject client = host.call("createKinClient", "test", "app");
        host.call("kinClientAddKinAccount", client);
        host.call("kinClientAddKinAccount", client);
        // Account 0 is funded with 100, so its Balance.Change payload value is expected to read
        // 100.
        Host.fund(host.text("kinAccountGetPublicAddress", client, 0), "100");
        assertNotNull(awaitEvent("KinAccount.Account.Create", client, 0, 5000));
        String[] balance = awaitEvent("KinAccount.Balance.Change", client, 0, 5000);
        assertEquals(100, new JSONObject(balance[1]).getJSONObject("payload").getInt("value"));

        FREObject destination = host.call("kinAccountGetPublicAddress", client, 1);
        Host.fund(destination.toString(), "1");
        // text returns the bridge call's settled value, which is then compared with the hash in
        // the payment event of account 1.
        String hash = host.text("kinAccountBuildAndSendTransaction", client, 0, destination, 3, 100, "tip");
        JSONObject payment = new JSONObject(awaitEvent("KinAccount.Payment.Status", client, 1, 5000)[1]).getJSONObject("payload");
        assertEquals(hash, payment.getString("hash"));
        assertEquals("tip", payment.getString("memo"));
        assertEquals(destination.toString(), payment.getString("destinationPublicKey"));
    }

    @Test
    public void kinClientDeleteAccountStopsTheAccountsListeners() throws Exception {
        FREObject client = host.call("createKinClient", "test", "app");
        host.call("kinClientAddKinAccount", client);
        // The account is fetched before deletion, since after kinClientDeleteAccount its public
        // address reads as null, as asserted below.
        KinAccount account = InstanceRegistry.instance.KinClient.get(client.getAsInt()).getAccount(0);
        String address = account.getPublicAddress();
        host.call("kinClientDeleteAccount", client, 0);
        assertFalse(KinAccountManager.listeners.containsKey(account));
        assertNull(account.getPublicAddress());
        Host.fund(address, "5");
        // Funding the old address must bring no Account.Create event for index 0 within 1500 ms.
        assertNull(awaitEvent("KinAccount.Account.Create", client, 0, 1500));
    }
}
