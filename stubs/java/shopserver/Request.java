// Part of the shop server stand-in (see ShopServer): one request's parameters, read from the query
// string, a url-encoded form body or a multipart body (boundary split, no library).
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Request {

    /** One uploaded file of a multipart body. */
    static class Part {
        String name;
        String fileName;
        String type;
        byte[] data;
    }

    final Map<String, String> params = new HashMap<>();
    final List<Part> files = new ArrayList<>();

    Request(HttpExchange ex) throws IOException {
        form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A parameter the call cannot do without. */
    String s(String key) {
        String v = params.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ShopServer.Refusal("1", "缺少参数：" + key);
        }
        return v;
    }

    String opt(String key) {
        return params.get(key);
    }

    int i(String key) {
        return Integer.parseInt(s(key).trim());
    }

    int i(String key, int def) {
        String v = params.get(key);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }

    Part file(String name) {
        for (Part p : files) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    private void form(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int dataStart = indexOf(body, headEnd, start);
            if (next < 0 || dataStart < 0 || dataStart > next) {
                return;
            }
            String head = new String(body, start, dataStart - start, StandardCharsets.UTF_8);
            dataStart += 4;
            byte[] data = new byte[Math.max(0, next - 2 - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (name != null && fileName == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else if (name != null && data.length > 0) {
                Part p = new Part();
                p.name = name;
                p.fileName = fileName;
                p.data = data;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        p.type = line.substring(13).trim();
                    }
                }
                files.add(p);
            }
            pos = next;
        }
    }

    /** Value of name="..." in a part's Content-Disposition header. */
    private static String headerValue(String head, String key) {
        String marker = "; " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            return null;
        }
        at += marker.length();
        return head.substring(at, head.indexOf('"', at));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
