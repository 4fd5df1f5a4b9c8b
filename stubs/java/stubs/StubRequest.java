// Local stand-in, not part of the app: one HTTP request as ProxyFront hands it to a replacement server,
// for runs and tests on this machine.
package stubs;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class StubRequest {

    public final String method;
    public final String scheme;
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final byte[] body;

    private Map<String, String> formFields;
    private Map<String, byte[]> fileParts;

    StubRequest(String method, String scheme, String host, String rawPath, String rawQuery,
                Map<String, String> headers, byte[] body) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = decode(rawPath, false);
        this.query = parseUrlEncoded(rawQuery);
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object, or an empty object when there is none or it is not one. */
    public JSONObject json() {
        try {
            // A body that is not valid JSON gives an empty object here, where the JSONObject
            // constructor on its own would throw a JSONException.
            return new JSONObject(bodyText());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Urlencoded form fields, or the text parts of a multipart body. */
    public Map<String, String> form() {
        parseBody();
        return formFields;
    }

    /** The file parts of a multipart body, by part name. */
    public Map<String, byte[]> files() {
        parseBody();
        return fileParts;
    }

    private synchronized void parseBody() {
        if (formFields != null) return;
        formFields = new LinkedHashMap<>();
        fileParts = new LinkedHashMap<>();
        String type = headers.getOrDefault("content-type", "").toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            formFields.putAll(parseUrlEncoded(bodyText()));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(headers.get("content-type"));
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) break;
            String partHeaders = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int contentEnd = Math.max(headerEnd + 4, next - 2); // CRLF before the next delimiter
            byte[] content = new byte[contentEnd - headerEnd - 4];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = null;
            boolean isFile = false;
            for (String line : partHeaders.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String param : line.split(";")) {
                    param = param.trim();
                    if (param.startsWith("name=")) name = param.substring(5).replace("\"", "");
                    if (param.startsWith("filename=")) isFile = true;
                }
            }
            if (name != null) {
                if (isFile) fileParts.put(name, content);
                else formFields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(key, true), decode(value, true));
        }
        return fields;
    }

    /** Percent-decoding; '+' is a space only in form and query text, not in a path. */
    static String decode(String text, boolean plusIsSpace) {
        if (plusIsSpace) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (c == '%' && i + 2 < text.length()) {
                try {
                    out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the '%'
                }
            }
            byte[] bytes = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
            i += Character.charCount(c);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
