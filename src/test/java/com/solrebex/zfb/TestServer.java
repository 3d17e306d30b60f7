package com.solrebex.zfb;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the replacement server (stubs/server/server.py) once for the test JVM on a free port of this
 * machine and points the app's address setting (system property jinhun.server) at it.
 */
public final class TestServer {
    private static String address;

    private TestServer() {
    }

    public static synchronized String start() {
        if (address == null) {
            // Each Robolectric sandbox (another graphics mode, say) loads this class anew; the JVM's one server stays.
            address = System.getProperty("jinhun.test.server");
        }
        if (address != null) {
            return address;
        }
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File dataDir = Files.createTempDirectory("jinhun-server").toFile();
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                    "--data-dir", dataDir.getAbsolutePath());
            builder.redirectErrorStream(true);
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            CountDownLatch ready = new CountDownLatch(1);
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (line.startsWith("READY")) {
                            ready.countDown();
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            if (!ready.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("replacement server did not start");
            }
            address = "http://127.0.0.1:" + port;
            System.setProperty("jinhun.server", address);
            System.setProperty("jinhun.test.server", address);
            return address;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code the server's SMS stand-in sent to this phone. */
    public static String smsCode(String phone) {
        return get("/test/sms?phone=" + encode(phone));
    }

    /** The code alone, read from the server's SMS stand-in. */
    public static String smsCodeOf(String phone) {
        return smsCode(phone).replaceAll(".*\\\"code\\\"\\s*:\\s*\\\"?(\\d+).*", "$1");
    }

    /** Posts a form to /jh/api/PATH as the app does: name, value, name, value, ... */
    public static String post(String path, String... form) {
        return postAs(null, path, form);
    }

    /** The token the server gives this user at login (password "abc123"). */
    public static String token(String phone) {
        return post("user/login", "loginnum", phone, "password", "abc123")
                .replaceAll(".*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** Posts a form as the user of this token, in the app's token header. */
    public static String postAs(String token, String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(encode(form[i])).append('=').append(encode(form[i + 1]));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(start() + "/jh/api/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return read(connection);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String get(String path) {
        try {
            return read((HttpURLConnection) new URL(start() + path).openConnection());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line);
            }
            return body.toString().trim();
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
