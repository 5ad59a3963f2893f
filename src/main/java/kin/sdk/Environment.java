package kin.sdk;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A payment network: where it is, and the passphrase that names it.
 */
public class Environment {

    /**
     * The system property that gives the network's URL.
     */
    public static final String NETWORK_URL_PROPERTY = "kin.network.url";
    private static final String DEFAULT_NETWORK_URL = "http://127.0.0.1:8000";

    public static final Environment PRODUCTION = new Environment("production-network");
    public static final Environment TEST = new Environment("test-network");

    private final String networkPassphrase;

    private Environment(String networkPassphrase) {
        this.networkPassphrase = networkPassphrase;
    }

    /**
     * Read on every request, so the setting can point the network elsewhere at any time.
     */
    public String getNetworkUrl() {
        return System.getProperty(NETWORK_URL_PROPERTY, DEFAULT_NETWORK_URL);
    }

    public String getNetworkPassphrase() {
        return networkPassphrase;
    }

    /**
     * Sends one request to the network and returns its answer.
     *
     * @throws FileNotFoundException when the network has no such account, with its reason.
     * @throws IOException when the network refuses the request, with its reason, or can't be reached.
     */
    String request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getNetworkUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException(answer);
            }
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException(answer);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
