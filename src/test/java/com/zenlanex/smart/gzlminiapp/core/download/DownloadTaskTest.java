/*
 * Tests the mini-app download task against a local HTTP server on a free loopback port. The first
 * test downloads a five-byte body synchronously. It checks that startSync returns the
 * destination's absolute path, that the file holds the body, and that a second start on the same
 * task throws. The second test starts an asynchronous download whose body breaks off partway, and
 * checks that the listener hears only an error and that no destination file is left.
 */
package com.zenlanex.smart.gzlminiapp.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DownloadSpec;
import unnamed.MiniAppDownloader;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void downloadsOnceToTheDestination() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pkg", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/pkg.zip");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg";
            DownloadTask task = new DownloadTask(new DownloadSpec(url, dest.getPath(), true, null, 0L, null),
                    new MiniAppDownloader(RuntimeEnvironment.getApplication()));
            // startSync returns the absolute path of the file it wrote.
            assertEquals(dest.getAbsolutePath(), task.startSync());
            assertEquals("hello", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
            // The task can run only once: a second startSync throws IllegalStateException.
            assertThrows(IllegalStateException.class, task::startSync);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBrokenOffDownloadLeavesNoPartFileBehind() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pkg", exchange -> {
            // Declaring a fixed length of 10 makes the client expect more bytes than ever arrive.
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("hell".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            // the connection is dropped after 4 of the 10 bytes
            throw new java.io.IOException("cut off");
        });
        server.start();
        try {
            File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/cut.zip");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg";
            java.util.List<String> heard = new java.util.ArrayList<>();
            // Runnable::run runs any Runnable it is handed at once, on the calling thread.
            new DownloadTask(new DownloadSpec(url, dest.getPath(), false, null, 0L, Runnable::run),
                    new MiniAppDownloader(RuntimeEnvironment.getApplication())).startAsync(new DownloadTask.DownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    heard.add("ok");
                }

                @Override
                public void onError(Exception error) {
                    heard.add("error");
                }

                @Override
                public void onTimeout(boolean timeout) {
                    heard.add("timeout");
                }
            });
            // Idling the main looper runs any listener calls posted there before the checks.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals(java.util.Collections.singletonList("error"), heard);
            // The destination file must not exist after the failed download.
            assertEquals(false, dest.exists());
        } finally {
            server.stop(0);
        }
    }
}
