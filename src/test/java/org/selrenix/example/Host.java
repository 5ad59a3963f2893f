package org.selrenix.example;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import kin.sdk.Environment;

import org.selrenix.Kin_2;

/**
 * Plays the host runtime's part, the way it loads this extension: hands it an Activity, creates
 * Kin_2, initializes it, creates a context and calls the context's functions by name. It keeps
 * the status events in the order the context dispatches them.
 */
public class Host {
    /**
     * The functions whose result is a bridge call that settles later.
     */
    private static final Set<String> BRIDGE_FUNCTIONS = new HashSet<>(Arrays.asList(
        "kinClientGetMinimumFee", "kinAccountGetStatus", "kinAccountGetBalance", "kinAccountBuildAndSendTransaction",
        "kinAccountBuildWhitelistableTransaction", "kinAccountSendWhitelistTransaction"));
    private static final long SETTLE_MILLIS = 10000;

    private final FREContext context;
    private final Map<String, FREFunction> functions;
    private final List<String[]> events = new ArrayList<>();
    boolean printEvents;

    public Host(Activity activity) {
        FREContext.setHostActivity(activity);
        Kin_2 extension = new Kin_2();
        extension.initialize();
        context = extension.createContext("");
        context.setStatusEventListener(new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                if (printEvents) {
                    System.out.println("   event " + code + " " + level);
                }
                synchronized (events) {
                    events.add(new String[] {code, level});
                    events.notifyAll();
                }
            }
        });
        functions = context.getFunctions();
    }

    /**
     * Calls a function with ints, doubles, Strings or FREObjects; a bridge call is waited for, and
     * its settled value returned, or "rejected: " and the reason.
     */
    public FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Integer) {
                objects[i] = FREObject.newObject((Integer) arg);
            } else if (arg instanceof Double) {
                objects[i] = FREObject.newObject((Double) arg);
            } else {
                objects[i] = arg instanceof FREObject ? (FREObject) arg : FREObject.newObject((String) arg);
            }
        }
        FREObject result = functions.get(name).call(context, objects);
        if (result == null || !BRIDGE_FUNCTIONS.contains(name)) {
            return result;
        }
        final String id = result.toString();
        String[] settled = awaitEvent(new Predicate<String[]>() {
            @Override
            public boolean test(String[] event) {
                return event[0].startsWith("Bridge.Call.") && event[1].equals(id);
            }
        }, SETTLE_MILLIS);
        if (settled == null) {
            throw new IllegalStateException("Bridge call " + id + " never settled");
        }
        FREObject value = functions.get(Bridge.FUNCTION_NAME).call(context, new FREObject[] {result});
        return Bridge.REJECTED.equals(settled[0]) ? FREObject.newObject("rejected: " + value) : value;
    }

    /**
     * The text of what the function returned, "null" for nothing.
     */
    public String text(String name, Object... args) throws Exception {
        return String.valueOf(call(name, args));
    }

    /**
     * @return the first event, code and level, that the predicate takes, or null when none came in
     * time.
     */
    public String[] awaitEvent(Predicate<String[]> predicate, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (events) {
            while (true) {
                for (String[] event : events) {
                    if (predicate.test(event)) {
                        return event;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                events.wait(left);
            }
        }
    }

    /**
     * Funds an account on the network, as a faucet or the app's server would on a test network.
     *
     * @return the account's new balance.
     */
    public static String fund(String address, String amount) throws IOException {
        URL url = new URL(System.getProperty(Environment.NETWORK_URL_PROPERTY) + "/accounts/" + address + "/fund");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(amount.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
