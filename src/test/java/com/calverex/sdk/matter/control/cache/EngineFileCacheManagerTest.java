/*
 * Runs the engine file cache against a local HTTP server that answers as the cloud, which the
 * network layer is pointed at through the Business URL system property. The first test asks about
 * 45 new product ids, expects them to be sent in batches of at most 20, and downloads the newer
 * file the cloud offers for p1. It then checks the recorded version, file key and file content,
 * and that a recorded product is not asked about again. The second test has the cloud answer with
 * a version but no file and checks that the product is asked about again later. Each test clears
 * the cache first, then clears the property and stops the server at the end.
 */
package com.calverex.sdk.matter.control.cache;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matterlib.MatterMmkvFactory;
import com.calverex.smart.android.network.Business;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FakeCloud;

@RunWith(RobolectricTestRunner.class)
public class EngineFileCacheManagerTest {

    @Test
    public void newProductsAreAskedInBatchesAndANewerFileIsDownloadedAndRecorded() throws Exception {
        // The body served for every download path.
        byte[] file = "{\"dps\":[]}".getBytes(StandardCharsets.UTF_8);
        // The handlers run on the server's threads, so batch sizes are collected in a synchronized
        // list.
        List<Integer> batches = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, and the base URL is built from the port
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Serves the file for any path under /files/; JDK HttpServer sends each request to the
        // longest matching context, so these requests skip the catch-all.
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        // The cloud knows a newer file for p1 only.
        server.createContext("/", exchange -> {
            // The request body is JSON whose postData holds productInfos as a JSON string, which
            // is parsed a second time here.
            JSONObject call = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray asked = JSON.parseArray(call.getJSONObject("postData").getString("productInfos"));
            JSONArray result = new JSONArray();
            // Only the batch containing p1 gets a result; every other batch gets an empty list.
            if (asked.toJSONString().contains("\"p1\"")) {
                JSONObject bean = new JSONObject();
                bean.put("productId", "p1");
                bean.put("name", "abc_v2.json");
                bean.put("url", base + "/files/abc_v2.json");
                bean.put("size", file.length);
                bean.put("latestVersion", "2.0");
                bean.put("needUpgrade", true);
                result.add(bean);
            }
            answer(exchange, result);
            batches.add(asked.size());
        });
        server.start();
        // Points the network layer at the local server until the finally block clears it.
        System.setProperty(Business.URL_PROPERTY, base + "/");
        EngineFileCacheManager cache = EngineFileCacheManager.INSTANCE;
        // Starts from an empty cache so that every product counts as new.
        cache.clearCache();
        try {
            Set<String> products = new LinkedHashSet<>();
            // Makes 45 ids, p0 to p44, kept in insertion order by the LinkedHashSet.
            for (int i = 0; i < 45; i++) {
                products.add("p" + i);
            }
            // The check runs in the background, so the test polls below.
            cache.checkDpFile(products);
            // The version is the last thing that a finished download records.
            FakeCloud.Companion.await(() -> batches.size() == 3
                    && MatterMmkvFactory.createEngineFileManager().getString("p1pid_ver", null) != null);

            // Batches may finish in any order, so their sizes are sorted; 45 splits into 20, 20
            // and 5.
            Collections.sort(batches);
            assertEquals(List.of(5, 20, 20), batches);
            assertEquals("2.0", MatterMmkvFactory.createEngineFileManager().getString("p1pid_ver", null));
            // The download named abc_v2.json is stored under the key abc.
            assertEquals("abc", cache.getFileKey("p1"));
            // The stored file holds exactly the bytes that were served.
            assertEquals("{\"dps\":[]}", new String(Files.readAllBytes(new File(cache.getFilePathByFileKey("abc")).toPath()), StandardCharsets.UTF_8));

            // A recorded product is not asked again.
            cache.checkDpFile(Collections.singleton("p1"));
            // No fourth request was made on p1's behalf.
            assertEquals(3, batches.size());
        } finally {
            System.clearProperty(Business.URL_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void aProductTheCloudHasNoFileForIsAskedAgainLater() throws Exception {
        // Logs each request's productInfos string.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The cloud knows q1 but has no file for it yet.
        server.createContext("/", exchange -> {
            JSONObject call = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            asked.add(call.getJSONObject("postData").getString("productInfos"));
            // The answer names q1 with a version but with no url, name, size or upgrade flag.
            JSONObject bean = new JSONObject();
            bean.put("productId", "q1");
            bean.put("latestVersion", "1.0");
            JSONArray result = new JSONArray();
            result.add(bean);
            answer(exchange, result);
        });
        server.start();
        System.setProperty(Business.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        EngineFileCacheManager cache = EngineFileCacheManager.INSTANCE;
        cache.clearCache();
        try {
            // Once the first answer is in, a later check asks the cloud again.
            FakeCloud.Companion.await(() -> {
                // The check is repeated on every poll, so a second request shows up only if q1 was
                // left unrecorded after the first answer.
                cache.checkDpFile(Collections.singleton("q1"));
                return asked.size() >= 2;
            });
        } finally {
            System.clearProperty(Business.URL_PROPERTY);
            server.stop(0);
        }
    }

    /** The cloud's successful answer with [result]. */
    private static void answer(HttpExchange exchange, JSONArray result) throws java.io.IOException {
        // Wraps the result in a success envelope and sends it with a content length that matches
        // the bytes written.
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("result", result);
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
