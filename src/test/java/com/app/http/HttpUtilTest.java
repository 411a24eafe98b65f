/*
 * Checks HttpUtil's GET and POST against a loopback HttpServer that is started fresh in setUp and
 * stopped in tearDown. /query echoes the raw query string, /gzip records the X-Token header and
 * body and replies gzip-compressed, and /missing replies 404. The handler threads write lastHeader
 * and lastBody, and the test reads them after the call returns.
 */
package com.app.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private HttpServer server;
    private String base;
    private String lastHeader;
    private String lastBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back into base once the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the raw query it was asked for.
        server.createContext("/query", exchange -> {
            // String.valueOf turns an absent query into the text "null", which the second GET
            // assertion expects.
            byte[] answer = String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // Keeps the header and body it was sent, and answers gzip-packed.
        server.createContext("/gzip", exchange -> {
            lastHeader = exchange.getRequestHeaders().getFirst("X-Token");
            lastBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 streams the body chunked because the compressed size isn't known
            // beforehand, and closing the GZIPOutputStream ends the exchange.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("packed".getBytes("UTF-8"));
            }
        });
        server.createContext("/missing", exchange -> {
            byte[] answer = "not here".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getBuildsTheQueryOnlyFromParams() {
        // Here the space becomes +, & becomes %26, and the pair ends with &, which gives
        // name=a+b%26c&.
        assertEquals("name=a+b%26c&", HttpUtil.httpGet(base + "/query", Collections.singletonMap("name", "a b&c")));
        assertEquals("null", HttpUtil.httpGet(base + "/query", null));
    }

    @Test
    public void postSendsHeadersAndBodyAndUnpacksGzip() {
        String answer = HttpUtil.httpPost(base + "/gzip", Collections.singletonMap("X-Token", "t1"), "{\"a\":1}");
        assertEquals("packed", answer);
        assertEquals("t1", lastHeader);
        assertEquals("{\"a\":1}", lastBody);
    }

    @Test
    public void errorStatusReturnsTheErrorStreamAndNoServerReturnsStatusMinusOne() throws Exception {
        // A 404 still returns the body text, while port 1 has no listener and produces a JSON
        // object with status -1.
        assertEquals("not here", HttpUtil.httpPost(base + "/missing", null, null));
        String unreachable = HttpUtil.httpGet("http://127.0.0.1:1/", null);
        assertEquals(-1, new JSONObject(unreachable).getInt("status"));
    }
}
