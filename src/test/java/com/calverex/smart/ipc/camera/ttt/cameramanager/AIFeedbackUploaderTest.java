/*
 * Tests the feedback uploader against local HTTP servers and a fake cloud that hands out an upload
 * signature holding a target URL, secret key, bucket and path. The uploader asks the cloud for
 * this signature, sends each file to the signed URL one after another, and reports through a
 * callback either the uploaded files or a failure code. The tests cover a resend after a dropped
 * kept-alive connection, encrypted bodies that the file decryptor turns back into the original
 * bytes, and the failure codes for a file that does not exist, a server error and a missing
 * signature. The last test checks that the result arrives on the main thread.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FakeCloud;
import unnamed.FileDecryptor;

@RunWith(RobolectricTestRunner.class)
public class AIFeedbackUploaderTest {

    /** Reads one HTTP request, head and body, from a connection; false at the connection's end. */
    private static boolean readRequest(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        // Bytes are read one at a time up to the blank line that ends the head, so no body byte is
        // taken early; casting each byte to char is enough for ASCII headers.
        while (head.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) {
                return false;
            }
            head.append((char) c);
        }
        // Content-Length is matched without regard to case; with no such header the body counts as
        // empty, and a body cut short counts as the end of the connection.
        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
        int size = length.find() ? Integer.parseInt(length.group(1)) : 0;
        return in.readNBytes(size).length == size;
    }

    @Test
    public void aFileIsSentAgainWhenItsKeptAliveConnectionWasDropped() throws Exception {
        // Port 0 picks a free port and the backlog is 5; a raw socket server lets the test choose
        // when a connection is dropped.
        ServerSocket storage = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        AtomicInteger requests = new AtomicInteger();
        Thread server = new Thread(() -> {
            try {
                while (true) {
                    Socket connection = storage.accept();
                    // the second request comes on the kept-alive connection, which the server drops
                    while (readRequest(connection.getInputStream()) && requests.incrementAndGet() != 2) {
                        connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                    }
                    // Closing here drops the kept-alive connection after the second request is
                    // read but not answered, so the uploader must open a new connection for the
                    // resend, which is the third request.
                    connection.close();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        // As a daemon thread, the accept loop does not keep the JVM running; closing the socket in
        // finally makes accept throw and ends the loop.
        server.setDaemon(true);
        server.start();
        // The signature reply points the uploader at the local server, and its secretKey is the
        // key later used to decrypt what the server received.
        String sign = "{\"url\":\"http://127.0.0.1:" + storage.getLocalPort() + "/up\","
                + "\"secretKey\":\"0123456789abcdef\",\"headers\":{},\"bucket\":\"b1\",\"filePath\":\"f/1\"}";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.jpg");
        File b = new File(dir, "b.mp4");
        Files.write(a.toPath(), "image".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        List<Object> results = new CopyOnWriteArrayList<>();
        try (FakeCloud cloud = new FakeCloud(Collections.singletonMap("smart.ipc.file.upload.sign", JSON.parse(sign)))) {
            new AIFeedbackUploader().upload("s1", "e1", Arrays.asList(a.getPath(), b.getPath()), new AIFeedbackUploader.Callback() {
                @Override
                public void onSuccess(List<AIFeedbackUploader.UploadedFile> uploadedFiles) {
                    results.add(uploadedFiles.size());
                }

                @Override
                public void onFailure(int code, String message) {
                    results.add("failed " + code);
                }
            });
            // The test waits for exactly one callback; a failure would be recorded as text and
            // break the equality check below.
            FakeCloud.Companion.await(() -> results.size() == 1);
        } finally {
            storage.close();
        }
        assertEquals(Collections.singletonList(2), results);
        // Three requests: the image, the video's first try on the dropped connection, and the
        // video again.
        assertEquals(3, requests.get());
    }

    @Test
    public void filesGoUpEncryptedOneAfterAnother() throws Exception {
        List<byte[]> received = new CopyOnWriteArrayList<>();
        HttpServer storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storage.createContext("/", exchange -> {
            received.add(exchange.getRequestBody().readAllBytes());
            // Requests after the second get a 500 reply; the two-file upload uses the first two,
            // so the later single-file upload meets a 500.
            exchange.sendResponseHeaders(received.size() > 2 ? 500 : 200, -1);
            exchange.close();
        });
        storage.start();
        String sign = "{\"url\":\"http://127.0.0.1:" + storage.getAddress().getPort() + "/up\","
                + "\"secretKey\":\"0123456789abcdef\",\"headers\":{},\"bucket\":\"b1\",\"filePath\":\"f/1\"}";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.jpg");
        File b = new File(dir, "b.mp4");
        Files.write(a.toPath(), "image".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        List<Object> results = new CopyOnWriteArrayList<>();
        AIFeedbackUploader.Callback callback = new AIFeedbackUploader.Callback() {
            @Override
            public void onSuccess(List<AIFeedbackUploader.UploadedFile> uploadedFiles) {
                results.add(uploadedFiles);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code);
            }
        };
        try (FakeCloud cloud = new FakeCloud(Collections.singletonMap("smart.ipc.file.upload.sign", JSON.parse(sign)))) {
            AIFeedbackUploader uploader = new AIFeedbackUploader();
            uploader.upload("s1", "e1", Arrays.asList(a.getPath(), b.getPath()), callback);
            FakeCloud.Companion.await(() -> results.size() == 1);
            // A path that was never written ends in code 5001, as asserted below.
            uploader.upload("s1", "e1", Collections.singletonList(new File(dir, "gone.jpg").getPath()), callback);
            FakeCloud.Companion.await(() -> results.size() == 2);
            // The same readable image now gets the 500 reply, which gives 5003.
            uploader.upload("s1", "e1", Collections.singletonList(a.getPath()), callback);
            FakeCloud.Companion.await(() -> results.size() == 3);
        } finally {
            storage.stop(0);
        }
        List<?> uploaded = (List<?>) results.get(0);
        assertEquals(2, uploaded.size());
        // Each uploaded entry carries the bucket from the signature reply.
        assertEquals("b1", ((AIFeedbackUploader.UploadedFile) uploaded.get(1)).bucket);
        assertEquals(5001, results.get(1));
        assertEquals(5003, results.get(2));
        // With no reply set for the sign API, the upload fails with 5002.
        try (FakeCloud cloud = new FakeCloud(Collections.emptyMap())) {
            new AIFeedbackUploader().upload("s1", "e1", Collections.singletonList(a.getPath()), callback);
            FakeCloud.Companion.await(() -> results.size() == 4);
        }
        assertEquals(5002, results.get(3));
        File enc = new File(dir, "enc");
        // received.get(1) is the video body, the second file of the first upload; decrypting it
        // with the signature's key must give back the original bytes.
        Files.write(enc.toPath(), received.get(1));
        File plain = FileDecryptor.decryptFile("0123456789abcdef".getBytes(StandardCharsets.UTF_8), enc, new File(dir, "plain"));
        assertArrayEquals("video".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(plain.toPath()));
    }

    @Test
    public void aFinishedUploadIsReportedOnTheMainThread() throws Exception {
        HttpServer storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storage.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        storage.start();
        String sign = "{\"url\":\"http://127.0.0.1:" + storage.getAddress().getPort() + "/up\","
                + "\"secretKey\":\"0123456789abcdef\",\"headers\":{},\"bucket\":\"b1\",\"filePath\":\"f/1\"}";
        File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "main.jpg");
        Files.write(a.toPath(), "image".getBytes(StandardCharsets.UTF_8));
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        try (FakeCloud cloud = new FakeCloud(Collections.singletonMap("smart.ipc.file.upload.sign", JSON.parse(sign)))) {
            new AIFeedbackUploader().upload("s1", "e1", Collections.singletonList(a.getPath()), new AIFeedbackUploader.Callback() {
                @Override
                public void onSuccess(List<AIFeedbackUploader.UploadedFile> uploadedFiles) {
                    // Both callbacks record whether they ran on the main looper, so the thread is
                    // checked whichever outcome arrives.
                    onMain.add(Looper.myLooper() == Looper.getMainLooper());
                }

                @Override
                public void onFailure(int code, String message) {
                    onMain.add(Looper.myLooper() == Looper.getMainLooper());
                }
            });
            FakeCloud.Companion.await(() -> onMain.size() == 1);
        } finally {
            storage.stop(0);
        }
        // A single true means exactly one callback, and it ran on the main thread.
        assertEquals(Collections.singletonList(true), onMain);
    }
}
