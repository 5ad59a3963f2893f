/*
 * Exposes the extension's native functions to the AIR runtime: getFunctions maps each
 * ActionScript-visible name to an FREFunction and hands the same map to the Bridge library before
 * returning it. createKinClient stores a KinClient in InstanceRegistry and returns its integer id,
 * and the account functions shown take that id followed by an account index. Several functions
 * return a Bridge Call that is resolved or rejected later instead of returning a plain value.
 */
package org.selrenix.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.exceptions.BridgeInstantiationException;
import com.github.airext.bridge.exceptions.BridgeNotFoundException;

import java.util.HashMap;
import java.util.Map;

import org.selrenix.functions.CreateKinClientFunction;
import org.selrenix.functions.IsSupportedFunction;
import org.selrenix.functions.KinAccountBuildAndSendTransactionFunction;
import org.selrenix.functions.KinAccountBuildWhitelistableTransactionFunction;
import org.selrenix.functions.KinAccountExportFunction;
import org.selrenix.functions.KinAccountGetBalanceFunction;
import org.selrenix.functions.KinAccountGetBalanceSyncFunction;
import org.selrenix.functions.KinAccountGetPublicAddressFunction;
import org.selrenix.functions.KinAccountGetStatusFunction;
import org.selrenix.functions.KinAccountGetStatusSyncFunction;
import org.selrenix.functions.KinAccountSendWhitelistTransactionFunction;
import org.selrenix.functions.KinClientAddKinAccountFunction;
import org.selrenix.functions.KinClientClearAllAccountsFunction;
import org.selrenix.functions.KinClientDeleteAccountFunction;
import org.selrenix.functions.KinClientGetAccountCountFunction;
import org.selrenix.functions.KinClientGetAccountFunction;
import org.selrenix.functions.KinClientGetAppIdFunction;
import org.selrenix.functions.KinClientGetEnvironmentFunction;
import org.selrenix.functions.KinClientGetMinimumFeeFunction;
import org.selrenix.functions.KinClientGetMinimumFeeSyncFunction;
import org.selrenix.functions.KinClientGetStoreKeyFunction;
import org.selrenix.functions.KinClientHasAccountFunction;
import org.selrenix.functions.KinClientImportAccountFunction;
import org.selrenix.functions.RemoveKinClientFunction;
import org.selrenix.functions.VersionFunction;

public class ExtensionContext extends FREContext {

    /**
     * A fresh map and fresh function objects are built on each call; the keys are the exact names
     * ActionScript passes to call(), so renaming one breaks callers on that side.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        // Assembling all extension functions
        Map<String, FREFunction> functions = new HashMap<>();

        // Index
        functions.put("isSupported", new IsSupportedFunction());

        // Kin General
        functions.put("version", new VersionFunction());

        // Kin Client
        functions.put("createKinClient", new CreateKinClientFunction());
        // createKinClient expects an environment string and an app id, and returns the registry id
        // that the kinAccount* functions take as their first argument.
        functions.put("removeKinClient", new RemoveKinClientFunction());

        // Kin Client Functions
        functions.put("kinClientGetAppId", new KinClientGetAppIdFunction());
        functions.put("kinClientHasAccount", new KinClientHasAccountFunction());
        functions.put("kinClientAddKinAccount", new KinClientAddKinAccountFunction());
        functions.put("kinClientImportAccount", new KinClientImportAccountFunction());
        functions.put("kinClientGetAccount", new KinClientGetAccountFunction());
        functions.put("kinClientGetAccountCount", new KinClientGetAccountCountFunction());
        functions.put("kinClientDeleteAccount", new KinClientDeleteAccountFunction());
        functions.put("kinClientClearAllAccounts", new KinClientClearAllAccountsFunction());
        functions.put("kinClientGetEnvironment", new KinClientGetEnvironmentFunction());
        functions.put("kinClientGetStoreKey", new KinClientGetStoreKeyFunction());
        functions.put("kinClientGetMinimumFee", new KinClientGetMinimumFeeFunction());
        functions.put("kinClientGetMinimumFeeSync", new KinClientGetMinimumFeeSyncFunction());

        // Kin Account Functions
        functions.put("kinAccountGetPublicAddress", new KinAccountGetPublicAddressFunction());
        functions.put("kinAccountGetStatus", new KinAccountGetStatusFunction());
        functions.put("kinAccountGetStatusSync", new KinAccountGetStatusSyncFunction());
        // kinAccountGetBalance resolves a Bridge Call later, while kinAccountGetBalanceSync
        // returns the value directly; both wrap the balance in BalanceResultValue.
        functions.put("kinAccountGetBalance", new KinAccountGetBalanceFunction());
        functions.put("kinAccountGetBalanceSync", new KinAccountGetBalanceSyncFunction());
        // kinAccountExport takes a client id, an account index and a password, and returns the
        // string KinAccount.export produces.
        functions.put("kinAccountExport", new KinAccountExportFunction());
        // Both transaction builders take six arguments: client id, account index, destination
        // address, amount, integer fee and memo. The whitelistable one resolves with a JSON string
        // instead of a transaction id.
        functions.put("kinAccountBuildAndSendTransaction", new KinAccountBuildAndSendTransactionFunction());
        functions.put("kinAccountBuildWhitelistableTransaction", new KinAccountBuildWhitelistableTransactionFunction());
        functions.put("kinAccountSendWhitelistTransaction", new KinAccountSendWhitelistTransactionFunction());

        // Registering the functions with the Bridge registry
        try {
            // Registration failures are only printed, and the map is returned to the runtime
            // either way.
            Bridge.setup(functions);
        } catch (BridgeNotFoundException e) {
            e.printStackTrace();
        } catch (BridgeInstantiationException e) {
            e.printStackTrace();
        }


        return functions;
    }

    /**
     * No per-context resources are held here, and the static Kin_2.context is not cleared.
     */
    @Override
    public void dispose() {
    }
}
