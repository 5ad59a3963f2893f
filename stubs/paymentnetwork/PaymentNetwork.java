/*
 * Stand-in for the payment network (it can't be reached from here): an HTTP server on this
 * machine with an in-memory ledger of accounts, their balances and the payments made. It answers
 * in plain text:
 *   GET  /fee                        the minimum fee, in the network's smallest unit, 0.00001
 *   GET  /accounts/ADDRESS           the account's balance; 404 when there is no such account
 *   GET  /accounts/ADDRESS/payments  the account's payments, oldest first, one a line:
 *                                    createdAt, source, destination, amount, hash, fee, memo
 *                                    (URL-encoded), separated by tabs
 *   POST /accounts/ADDRESS/fund      body: an amount; adds it, creating the account when new (a
 *                                    faucet's or the app's server's part on a test network)
 *   POST /transactions               body: base64(transaction) "." base64(signature); the
 *                                    transaction is source, destination, amount, fee, nonce and
 *                                    memo, one a line. Answers its hash, or 400 with the reason.
 * Start: PaymentNetwork.main with a port (8000 when none is given).
 */
package paymentnetwork;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kin.base.KeyPair;

public class PaymentNetwork implements HttpHandler {
    public static final long MINIMUM_FEE = 100;
    private static final BigDecimal SMALLEST_UNIT = new BigDecimal("0.00001");

    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final List<String[]> payments = new ArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        PaymentNetwork network = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Payment network stand-in listening on " + network.url());
    }

    /**
     * Starts a network on the loopback address; port 0 takes a free one.
     */
    public static PaymentNetwork start(int port) throws IOException {
        PaymentNetwork network = new PaymentNetwork();
        network.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        network.server.createContext("/", network);
        network.server.start();
        return network;
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        boolean post = "POST".equals(exchange.getRequestMethod());
        int status = 200;
        String answer;
        synchronized (this) {
            try {
                if (path.length == 2 && "fee".equals(path[1])) {
                    answer = String.valueOf(MINIMUM_FEE);
                } else if (post && path.length == 2 && "transactions".equals(path[1])) {
                    answer = submit(body);
                } else if (post && path.length == 4 && "accounts".equals(path[1]) && "fund".equals(path[3])) {
                    answer = fund(path[2], new BigDecimal(body)).toPlainString();
                } else if (path.length >= 3 && "accounts".equals(path[1]) && !balances.containsKey(path[2])) {
                    status = 404;
                    answer = "Account not found";
                } else if (path.length == 3 && "accounts".equals(path[1])) {
                    answer = balances.get(path[2]).toPlainString();
                } else if (path.length == 4 && "accounts".equals(path[1]) && "payments".equals(path[3])) {
                    answer = payments(path[2]);
                } else {
                    status = 404;
                    answer = "No such call";
                }
            } catch (IllegalArgumentException e) {
                status = 400;
                answer = e.getMessage();
            }
        }
        byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Adds the amount to the account, creating it when new, and returns its balance.
     */
    public synchronized BigDecimal fund(String address, BigDecimal amount) {
        return balances.merge(address, amount, BigDecimal::add);
    }

    private String payments(String address) {
        StringBuilder lines = new StringBuilder();
        for (String[] payment : payments) {
            if (address.equals(payment[1]) || address.equals(payment[2])) {
                lines.append(String.join("\t", payment)).append('\n');
            }
        }
        return lines.toString();
    }

    /**
     * Applies a signed transaction and returns its hash; otherwise throws with the reason, and
     * nothing changes.
     */
    private String submit(String envelope) {
        String[] parts = envelope.split("\\.");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Malformed transaction");
        }
        byte[] transaction = Base64.getDecoder().decode(parts[0]);
        byte[] signature = Base64.getDecoder().decode(parts[1]);
        String[] fields = new String(transaction, StandardCharsets.UTF_8).split("\n", 6);
        if (fields.length != 6) {
            throw new IllegalArgumentException("Malformed transaction");
        }
        String source = fields[0];
        String destination = fields[1];
        BigDecimal amount = new BigDecimal(fields[2]);
        long fee = Long.parseLong(fields[3]);
        if (!balances.containsKey(source)) {
            throw new IllegalArgumentException("Source account not found");
        }
        if (!KeyPair.fromAccountId(source).verify(transaction, signature)) {
            throw new IllegalArgumentException("Bad signature");
        }
        if (fee < MINIMUM_FEE) {
            throw new IllegalArgumentException("Fee " + fee + " is below the minimum fee " + MINIMUM_FEE);
        }
        if (amount.signum() <= 0) {
            throw new IllegalArgumentException("Amount must be positive");
        }
        if (!balances.containsKey(destination)) {
            throw new IllegalArgumentException("Destination account not found");
        }
        BigDecimal charge = amount.add(SMALLEST_UNIT.multiply(BigDecimal.valueOf(fee)));
        if (balances.get(source).compareTo(charge) < 0) {
            throw new IllegalArgumentException("Insufficient balance");
        }
        String hash = hash(transaction);
        balances.put(source, balances.get(source).subtract(charge));
        balances.put(destination, balances.get(destination).add(amount));
        payments.add(new String[] {Instant.now().toString(), source, destination, amount.toPlainString(), hash,
            String.valueOf(fee), URLEncoder.encode(fields[5], StandardCharsets.UTF_8)});
        return hash;
    }

    private static String hash(byte[] transaction) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(transaction)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
