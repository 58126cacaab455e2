package com.veltevia.toptenz.net.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.gzip.GzipHelper;
import com.veltevia.toptenz.net.basic.Response.ResponseCode;
import com.veltevia.toptenz.ui.UiInstance;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpConnector through HttpRequestTask against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {

    private HttpServer server;
    private String base;
    private String lastRequest;
    private byte[] lastBody;

    private static class Task extends HttpRequestTask {
        private final String url;
        private final int method;
        private final int cacheMode;
        private final String body;

        Task(String url, int method, int cacheMode, String body) {
            this.url = url;
            this.method = method;
            this.cacheMode = cacheMode;
            this.body = body;
        }

        @Override public String getUrl() { return url; }
        @Override public int getMethod() { return method; }
        @Override public int getCacheMode() { return cacheMode; }
        @Override public String getBody() { return body; }
        @Override public int getTimeout() { return 5000; }
        @Override public int getRetryCount() { return 0; }
        @Override public boolean isCacheable() { return false; }
        @Override public Object handleResponse(Response response, boolean succeed) { return succeed; }
    }

    private void reply(HttpExchange exchange, int status, String body, boolean gzip) throws IOException {
        lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type");
        lastBody = exchange.getRequestBody().readAllBytes();
        byte[] data = body.getBytes("UTF-8");
        if (gzip) {
            data = GzipHelper.compress(data, 0, data.length);
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        UiInstance.getInstance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", e -> reply(e, 200, "{\"ret\":\"0\"}", false));
        server.createContext("/refused", e -> reply(e, 200, "{\"ret\":\"5\"}", false));
        server.createContext("/text", e -> reply(e, 200, "plain words", false));
        server.createContext("/html", e -> reply(e, 200, "  <HTML><body>gateway</body></html>", false));
        server.createContext("/gzip", e -> reply(e, 200, "{\"ret\":\"0\",\"zipped\":true}", true));
        server.createContext("/missing", e -> reply(e, 404, "nothing", false));
        server.createContext("/broken", e -> reply(e, 500, "oops", false));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Response get(String path) {
        return new Task(base + path, 0, 1, null).executeSync(false, 1, null);
    }

    @Test
    public void getAndPostReachTheServerWithTheBodyGzippedUnderContentTypeOne() throws Exception {
        Response response = get("/ok");
        assertEquals(ResponseCode.Succeed, response.getResponseCode());
        assertEquals("{\"ret\":\"0\"}", response.getData());
        assertEquals(Boolean.TRUE, response.getObj());
        assertEquals("GET application/json;", lastRequest);

        new Task(base + "/ok", 1, 1, "{\"a\":1}").executeSync(false, 1, null);
        assertEquals("POST application/octet-stream", lastRequest);
        assertEquals("{\"a\":1}", new String(GzipHelper.decompress(lastBody, 0, lastBody.length), "UTF-8"));

        new Task(base + "/ok", 1, 0, "a=1").executeSync(false, 1, null);
        assertEquals("POST application/x-www-form-urlencoded", lastRequest);
        assertEquals("a=1", new String(lastBody, "UTF-8"));

        new Task(base + "/ok", 1, 2, "raw bytes").executeSync(false, 1, null);
        assertEquals("POST application/octet-stream", lastRequest);
        assertEquals("raw bytes", new String(lastBody, "UTF-8"));
    }

    @Test
    public void repliesMapToResponseCodes() throws Exception {
        Response zipped = get("/gzip");
        assertEquals(ResponseCode.Succeed, zipped.getResponseCode());
        assertEquals("{\"ret\":\"0\",\"zipped\":true}", zipped.getData());
        assertEquals(ResponseCode.Failed, get("/refused").getResponseCode());
        assertEquals(Boolean.FALSE, get("/refused").getObj());
        assertEquals(ResponseCode.ParseError, get("/text").getResponseCode());
        Response html = get("/html");
        assertEquals(ResponseCode.NeedReRequst, html.getResponseCode());
        assertNull(html.getData());
        Response missing = get("/missing");
        assertEquals(ResponseCode.Failed, missing.getResponseCode());
        assertEquals("404", missing.getData());
        assertEquals("500", get("/broken").getData());
    }

    @Test
    public void aClosedPortOrADroppedBodyIsANetworkErrorAndAnEmptyUrlAParamError() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        assertEquals(ResponseCode.NetworkError, new Task("http://127.0.0.1:" + closed + "/", 0, 1, null)
                .executeSync(false, 1, null).getResponseCode());
        assertEquals(ResponseCode.ParamError, new Task("", 0, 1, null).executeSync(false, 1, null).getResponseCode());
        // a reply whose connection is reset in the middle of its body
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket accepted = dropping.accept()) {
                accepted.getInputStream().read(new byte[4096]);
                accepted.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"ret\":".getBytes());
                Thread.sleep(300);
                accepted.setSoLinger(true, 0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).start();
        Response dropped = new Task("http://127.0.0.1:" + dropping.getLocalPort() + "/", 0, 1, null).executeSync(false, 1, null);
        dropping.close();
        assertEquals(ResponseCode.NetworkError, dropped.getResponseCode());
        assertEquals(Boolean.FALSE, dropped.getObj());
    }

    @Test
    public void requestConfigKeepsItsValueForOutOfRangeSettings() {
        RequestConfig config = new RequestConfig();
        config.setMethod(1);
        config.setMethod(2);
        assertEquals(1, config.getMethod());
        config.setCacheMode(2);
        config.setCacheMode(3);
        config.setCacheMode(-1);
        assertEquals(2, config.getCacheMode());
        config.setUrl(null);
        assertNull(config.getUrl());
        config.setUrl("");
        assertEquals("", config.getUrl());
        config.setUrl(" http://a.example/b c ");
        assertEquals("http://a.example/b%20c", config.getUrl());
    }
}
