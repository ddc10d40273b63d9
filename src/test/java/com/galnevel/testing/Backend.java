// Starts the fake of the app's backend (stubs/server) for tests, as a child JVM on 127.0.0.1:443.
package com.galnevel.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts one fake server for the whole JVM and gives tests a reset and a way to wait for the
 * server's answers.
 */
public final class Backend {

    /** JVM-wide marker: Robolectric may load this class once per sandbox class loader. */
    private static final String STARTED = "galnevel.backend.started";

    private Backend() {
    }

    /** Starts the server once per JVM and waits (at most 30 s) until it listens. */
    public static synchronized void start() {
        // A static synchronized method locks only this loader's copy of the class; System is
        // shared across the sandboxes, so locking it also keeps two sandboxes from starting two
        // servers.
        synchronized (System.class) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            // Paths fall back to the working directory when basedir is not set.
            String base = System.getProperty("basedir", System.getProperty("user.dir"));
            String stubsDir = System.getProperty("stubs.dir", base + "/target/stubs");
            File log = new File(stubsDir, "fake-backend.log");
            log.getParentFile().mkdirs();
            // The child runs on the same Java and class path, with the seed file, the keystore and
            // the address to listen on as arguments.
            ProcessBuilder builder = new ProcessBuilder(
                    System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                    "-cp", System.getProperty("java.class.path"), "com.galnevel.stubs.server.FakeBackend",
                    base + "/stubs/seed.json", stubsDir + "/server.p12",
                    System.getProperty("stubs.address", "127.0.0.1"));
            // The child's error output goes to the log; its standard output is read below to spot
            // "ready".
            builder.redirectError(ProcessBuilder.Redirect.appendTo(log));
            try {
                final Process process = builder.start();
                // The hook stops the child when the test JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread() {
                    @Override
                    public void run() {
                        process.destroy();
                    }
                });
                final CountDownLatch ready = new CountDownLatch(1);
                // The flag tells "ready" apart from the stream ending, since both release the
                // latch.
                final boolean[] listening = new boolean[1];
                final InputStream out = process.getInputStream();
                Thread reader = new Thread("fake-backend-stdout") {
                    @Override
                    public void run() {
                        try {
                            BufferedReader lines = new BufferedReader(new InputStreamReader(out, StandardCharsets.UTF_8));
                            String line;
                            while ((line = lines.readLine()) != null) {
                                if (line.trim().equals("ready")) {
                                    listening[0] = true;
                                    ready.countDown();
                                }
                            }
                        } catch (IOException ignored) {
                            // the process ended
                        }
                        // Releasing the latch when output ends lets a child that exited early fail
                        // at once instead of after 30 s.
                        ready.countDown();
                    }
                };
                reader.setDaemon(true);
                reader.start();
                // Fails if 30 s pass without "ready" or the output ended first.
                if (!ready.await(30, TimeUnit.SECONDS) || !listening[0]) {
                    process.destroy();
                    throw new IllegalStateException("fake backend did not start; see " + log);
                }
                // The marker is set only after success, so a failed start is tried again on the
                // next call.
                System.setProperty(STARTED, "true");
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the fake backend", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the server if needed and reloads its seed data, so a test starts from known data. */
    public static void reset() {
        start();
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL("https://api.backend.example/__reset").openConnection();
            connection.setRequestMethod("POST");
            // Reading the response code sends the request and waits for the answer.
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status != 200) {
                throw new IllegalStateException("fake backend reset answered " + status);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot reset the fake backend", e);
        }
    }

    /** Runs the main looper, its clock going on as real time does, until the condition holds (at most 15 s). */
    public static void await(java.util.concurrent.Callable<Boolean> condition) {
        // Deadline 15 s of wall-clock time from now.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the backend's answer");
                }
                // Advances the looper's clock by 20 ms, running what falls due, so timers in the
                // app move on with real time.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // The real pause lets the threads that talk to the server make progress between
                // checks.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Timeouts go out unchanged; any other failure of the condition is wrapped below.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
