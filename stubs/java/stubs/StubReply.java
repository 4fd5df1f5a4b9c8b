// Local stand-in, not part of the app: one HTTP response of a replacement server behind ProxyFront,
// for runs and tests on this machine.
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StubReply {

    final int status;
    final byte[] body;
    final String contentType;
    final List<String[]> headers = new ArrayList<>();

    private StubReply(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body == null ? new byte[0] : body;
        this.contentType = contentType;
    }

    public static StubReply json(int status, Object jsonObjectOrArray) {
        return text(status, String.valueOf(jsonObjectOrArray), "application/json; charset=utf-8");
    }

    public static StubReply text(int status, String body, String contentType) {
        return new StubReply(status, body.getBytes(StandardCharsets.UTF_8), contentType);
    }

    public static StubReply bytes(int status, byte[] body, String contentType) {
        return new StubReply(status, body, contentType);
    }

    /** Adds a response header. */
    public StubReply header(String name, String value) {
        headers.add(new String[] {name, value});
        return this;
    }
}
