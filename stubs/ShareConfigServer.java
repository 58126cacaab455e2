/*
 * Stand-in for the share-config server (https://share-config.example/share/conf/getShareJson.php),
 * which can't be had here. It serves over TLS, with the self-signed certificate for
 * share-config.example in stubs/share-config.p12 (password share-config), the share settings from
 * a config file: {"state":"none"} when the request's share_version is not older than the file's,
 * else the file with "state":"update", its lang entries narrowed to the requested share_language
 * when the file has that one.
 *
 * In-process from tests: ShareConfigServer.start(port, configPath). By hand:
 *     java stubs/ShareConfigServer.java [port] [config]      (defaults: 443, stubs/share-config.json)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShareConfigServer {

    public static final String PATH = "/share/conf/getShareJson.php";

    private static final char[] KEY_PASSWORD = "share-config".toCharArray();

    private final HttpsServer server;
    private final Path config;
    /** The query of each request served, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    private ShareConfigServer(int port, Path config) throws IOException {
        this.config = config;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext(PATH, this::serve);
        server.start();
    }

    public static ShareConfigServer start(int port, Path config) throws IOException {
        return new ShareConfigServer(port, config);
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("stubs/share-config.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? "" : query);
        byte[] body = answer(query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    String answer(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        Map<String, Object> conf = (Map<String, Object>) new Json(new String(Files.readAllBytes(config), StandardCharsets.UTF_8)).value();
        if (number(params.get("share_version")) >= number((String) conf.get("share_version"))) {
            return "{\"state\":\"none\"}";
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("state", "update");
        reply.putAll(conf);
        List<Object> narrowed = new ArrayList<Object>();
        for (Object lang : (List<Object>) conf.get("lang")) {
            if (String.valueOf(((Map<String, Object>) lang).get("id")).equals(params.get("share_language"))) {
                narrowed.add(lang);
            }
        }
        if (!narrowed.isEmpty()) {
            reply.put("lang", narrowed);
        }
        return Json.write(reply);
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Path config = Paths.get(args.length > 1 ? args[1] : "stubs/share-config.json");
        start(port, config);
        System.out.println("share-config stand-in on https://127.0.0.1:" + port + PATH + " serving " + config);
    }

    /** Just enough JSON for the config file: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                at++;
                while (!next('}')) {
                    String key = (String) value();
                    expect(':');
                    map.put(key, value());
                    next(',');
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<Object>();
                at++;
                while (!next(']')) {
                    list.add(value());
                    next(',');
                }
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else if ("bfnrt".indexOf(ch) >= 0) {
                            ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
                        }
                    }
                    sb.append(ch);
                }
                at++;
                return sb.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            return word.equals("null") ? null : word.equals("true") || word.equals("false")
                    ? Boolean.valueOf(word) : (Object) Double.valueOf(word);
        }

        private boolean next(char c) {
            skipSpace();
            if (text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw new IllegalArgumentException("expected " + c + " at " + at);
            }
        }

        private void skipSpace() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        @SuppressWarnings("unchecked")
        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder sb = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object item : (List<Object>) value) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(item));
                }
                return sb.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder sb = new StringBuilder("\"");
                for (char ch : ((String) value).toCharArray()) {
                    if (ch == '"' || ch == '\\') {
                        sb.append('\\').append(ch);
                    } else if (ch < 0x20) {
                        sb.append(String.format("\\u%04x", (int) ch));
                    } else {
                        sb.append(ch);
                    }
                }
                return sb.append('"').toString();
            }
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return String.valueOf(value);
        }
    }
}
