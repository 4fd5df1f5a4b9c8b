// Local stand-in, not part of the app: one replacement server (the operator's, travel search, Uber,
// directions) behind ProxyFront, for runs and tests on this machine.
package stubs;

public interface StubService {

    /** True when this service answers for the host name (no port) the client asked for. */
    boolean serves(String host);

    /** The answer to one request; null means 404. */
    StubReply handle(StubRequest request);
}
