/*
 * Tests NetworkUtils and JSONParser against a small HTTP server that is started on a free loopback
 * port before each test and stopped after it. The server stores the query string of the latest
 * request in a shared field. It answers /image.png with a PNG from the app's drawable folder,
 * /missing with a 404, and every other path with a fixed two-line JSON body. The tests can
 * therefore check both the query that was sent and the exact text that came back.
 */
package com.brirotia.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.brirotia.service.JSONParser;
import com.brirotia.src.data.GetParamsList;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private HttpServer server;
    private String base;
    private String query;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // This field is overwritten on every request, so each query assertion must come
            // straight after the call it checks.
            query = exchange.getRequestURI().getQuery();
            byte[] body;
            if (exchange.getRequestURI().getPath().equals("/image.png")) {
                body = Files.readAllBytes(Paths.get("src/main/res/drawable/switcher_on.png"));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                // The newline inside the body shows how each method treats line breaks.
                // LoadGetData returns the text without it, while getJSON keeps it and adds one at
                // the end.
                body = "{\"a\":\n1}".getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200,
                    body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static GetParamsList params() {
        GetParamsList params = new GetParamsList();
        params.append("a", "1");
        params.append("b", "2");
        return params;
    }

    @Test
    public void jsonTextGivesItsObjectOrNull() throws Exception {
        assertEquals(1, NetworkUtils.getJsonObject("{\"a\":1}").getInt("a"));
        assertNull(NetworkUtils.getJsonObject("not json"));
        assertEquals("x", new JSONParser("{\"response\":{\"name\":\"x\"}}").root.getString("name"));
        // root is null when the text has no "response" key or is blank, while truncated JSON
        // throws.
        assertNull(new JSONParser("{\"other\":{}}").root);
        assertNull(new JSONParser(" ").root);
        try {
            new JSONParser("{\"response\":");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void getRequestsSendTheQueryAndReturnTheBody() throws Exception {
        assertEquals("{\"a\":1}", NetworkUtils.LoadGetData(new DefaultHttpClient(), base + "/data", params()));
        assertEquals("a=1&b=2", query);
        assertEquals("{\"a\":\n1}\n", NetworkUtils.getJSON(null, base + "/data?", params()));
        assertEquals("a=1&b=2", query);
        assertNull(NetworkUtils.getJSON(null, base + "/missing?", params()));
    }

    @Test
    public void imageDownloadDecodesOrGivesNull() {
        Bitmap image = NetworkUtils.loadImageFromNetwork(base + "/image.png");
        assertEquals(40, image.getWidth());
        assertEquals(12, image.getHeight());
        // Once the server is stopped the connection fails, and the download is expected to give
        // null instead of throwing.
        server.stop(0);
        assertNull(NetworkUtils.loadImageFromNetwork(base + "/image.png"));
    }

    @Test
    public void copyStreamCopiesEveryByte() {
        byte[] data = new byte[3000];
        // The cast wraps every 256 bytes, so the 3000-byte array contains every byte value more
        // than once.
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NetworkUtils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }
}
