package org.selrenix.example;

import android.app.Activity;

import com.adobe.fre.FREObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the calls of the file that the system property "calls" names, one a line: a function name
 * and its arguments (whole numbers as int, other numbers as double, the rest as strings). $N stands
 * for what line N returned, $N.field for a field of the JSON text it returned. Two lines are not
 * functions: "fund ADDRESS AMOUNT" funds an account on the network, "wait SECONDS" lets the
 * listeners report. Blank lines and lines starting with # are skipped. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void runCalls() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
        Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
        host.printEvents = true;
        Map<Integer, FREObject> results = new HashMap<>();
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+");
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = argument(words[i + 1], results);
            }
            System.out.println(n + ": " + line);
            FREObject result;
            if ("wait".equals(words[0])) {
                Thread.sleep((long) (((Number) args[0]).doubleValue() * 1000));
                continue;
            } else if ("fund".equals(words[0])) {
                result = FREObject.newObject(Host.fund(String.valueOf(args[0]), String.valueOf(args[1])));
            } else {
                result = host.call(words[0], args);
            }
            results.put(n, result);
            System.out.println("   -> " + result);
        }
    }

    private static Object argument(String word, Map<Integer, FREObject> results) throws Exception {
        if (word.startsWith("$")) {
            String[] reference = word.substring(1).split("\\.", 2);
            FREObject result = results.get(Integer.parseInt(reference[0]));
            return reference.length == 1 ? result : new JSONObject(result.getAsString()).getString(reference[1]);
        }
        if (word.matches("-?\\d+")) {
            return Integer.parseInt(word);
        }
        return word.matches("-?\\d*\\.\\d+") ? Double.parseDouble(word) : word;
    }
}
