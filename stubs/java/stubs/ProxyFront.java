// Local stand-in, not part of the app: an HTTP proxy on 127.0.0.1 that the JVM's proxy settings point at,
// so every request the app sends (plain, or https through CONNECT) reaches the replacement servers in
// stubs/ instead of leaving this machine. For runs and tests only.
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HeldCertificate;

public final class ProxyFront implements Closeable {

    /** The hosts the TLS certificate is made for: every host a replacement in stubs/ serves. */
    static final String[] TLS_HOSTS = {
            "203.0.113.10", "partners.api.skyscanner.net", "api.uber.com", "maps.googleapis.com",
            "localhost", "127.0.0.1"};

    /** System property key under which the JVM's one TLS socket factory is kept (see tls()). */
    private static final String SHARED_TLS = "stubs.ProxyFront.tls";

    private final SSLSocketFactory tls;
    private final ServerSocket server;
    private final StubService[] services;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    private ProxyFront(StubService[] services) throws IOException {
        this.tls = tls();
        this.services = services;
        this.server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "stub-proxy-" + server.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the front on a free port of 127.0.0.1 and points the JVM's proxy settings at it. */
    public static ProxyFront start(StubService... services) throws IOException {
        ProxyFront front = new ProxyFront(services);
        String port = String.valueOf(front.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // Local hosts bypass the proxy and connect directly; only http.nonProxyHosts is set, and
        // the JDK reads that same property for https connections too.
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return front;
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        for (Socket socket : sockets) {
            closeQuietly(socket);
        }
    }

    /**
     * The server side of TLS, made once per JVM. Its certificate is added to the trust store named
     * by javax.net.ssl.trustStore before the JVM's first TLS connection, so the app's clients trust it.
     * Robolectric loads this class once per sandbox, so the factory is kept in the system properties
     * (a JDK object every class loader sees) rather than in a static field.
     */
    private static SSLSocketFactory tls() throws IOException {
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(SHARED_TLS);
            if (shared instanceof SSLSocketFactory) return (SSLSocketFactory) shared;
            SSLSocketFactory factory = newTls();
            System.getProperties().put(SHARED_TLS, factory);
            return factory;
        }
    }

    private static SSLSocketFactory newTls() throws IOException {
        try {
            long serial = new SecureRandom().nextLong() & Long.MAX_VALUE;
            HeldCertificate.Builder builder = new HeldCertificate.Builder()
                    .commonName("stubs proxy front " + serial)
                    .serialNumber(serial)
                    .duration(30, TimeUnit.DAYS);
            for (String host : TLS_HOSTS) {
                builder.addSubjectAlternativeName(host);
            }
            HeldCertificate held = builder.build();
            addToTrustStore(held.certificate());

            char[] password = "stubs".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, password);
            keys.setKeyEntry("stubs", held.keyPair().getPrivate(), password,
                    new Certificate[] {held.certificate()});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS for the proxy front", e);
        }
    }

    /**
     * Adds the certificate to the PKCS12 trust store (a temp file when javax.net.ssl.trustStore is
     * unset). Other JVMs may share the file, so it is locked, their certificates kept, and only
     * this front's certificates older than two days dropped.
     */
    private static void addToTrustStore(X509Certificate certificate) throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null || path.isEmpty()) {
            File temp = File.createTempFile("stub-truststore", ".p12");
            temp.deleteOnExit();
            path = temp.getPath();
            System.setProperty("javax.net.ssl.trustStore", path);
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE,
                StandardOpenOption.READ, StandardOpenOption.WRITE)) {
            channel.lock(); // released when the channel closes
            ByteBuffer old = ByteBuffer.allocate((int) channel.size());
            while (old.hasRemaining() && channel.read(old) >= 0) {
                // read the whole file
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try {
                store.load(new ByteArrayInputStream(old.array()), password);
            } catch (Exception e) {
                store.load(null, password);
            }
            long stale = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);
            for (String alias : Collections.list(store.aliases())) {
                Certificate entry = store.getCertificate(alias);
                if (alias.startsWith("stubs-") && entry instanceof X509Certificate
                        && ((X509Certificate) entry).getNotBefore().getTime() < stale) {
                    store.deleteEntry(alias);
                }
            }
            store.setCertificateEntry("stubs-" + certificate.getSerialNumber(), certificate);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            store.store(bytes, password);
            channel.truncate(0);
            channel.write(ByteBuffer.wrap(bytes.toByteArray()), 0);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                sockets.add(socket);
                Thread thread = new Thread(() -> serve(socket), "stub-proxy-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one client connection: several requests, and at most one CONNECT tunnel into TLS. */
    private void serve(Socket socket) {
        Socket current = socket;
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String scheme = "http";
            String tunnelHost = null;
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null) return;
                if (requestLine.isEmpty()) continue;
                String[] parts = requestLine.split(" ");
                if (parts.length != 3) return;
                Map<String, String> headers = readHeaders(in);

                // Unlike a general HTTP proxy, this one never opens a tunnel to a remote host: a
                // CONNECT to a host that no service serves gets 502 and the connection ends.
                if (parts[0].equalsIgnoreCase("CONNECT")) {
                    String host = withoutPort(parts[1]);
                    if (serviceFor(host) == null) {
                        out.write(("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n")
                                .getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                        return;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    // The tunnel is not relayed onward. TLS ends here with the certificate from
                    // tls(), which names only TLS_HOSTS, and clients accept it only because
                    // addToTrustStore added it to their trust store; any further requests on this
                    // connection are read from the decrypted stream.
                    SSLSocket tunnel = (SSLSocket) tls.createSocket(socket, host, 443, true);
                    tunnel.setUseClientMode(false);
                    sockets.add(tunnel);
                    current = tunnel;
                    in = new BufferedInputStream(tunnel.getInputStream());
                    out = new BufferedOutputStream(tunnel.getOutputStream());
                    scheme = "https";
                    tunnelHost = host;
                    continue;
                }

                byte[] body = readBody(in, headers);
                String target = parts[1];
                String requestScheme = scheme;
                String host;
                int schemeEnd = target.indexOf("://");
                if (schemeEnd > 0 && !target.startsWith("/")) {
                    requestScheme = target.substring(0, schemeEnd).toLowerCase();
                    int pathStart = schemeEnd + 3;
                    while (pathStart < target.length() && target.charAt(pathStart) != '/'
                            && target.charAt(pathStart) != '?') {
                        pathStart++;
                    }
                    host = withoutPort(target.substring(schemeEnd + 3, pathStart));
                    target = target.substring(pathStart);
                } else {
                    host = tunnelHost != null ? tunnelHost : withoutPort(headers.getOrDefault("host", ""));
                }
                if (!target.startsWith("/")) target = "/" + target;
                int queryStart = target.indexOf('?');
                String rawPath = queryStart < 0 ? target : target.substring(0, queryStart);
                String rawQuery = queryStart < 0 ? "" : target.substring(queryStart + 1);

                StubRequest request = new StubRequest(parts[0].toUpperCase(), requestScheme, host,
                        rawPath, rawQuery, headers, body);
                // Where a general proxy would forward the request, the answer comes from the first
                // service whose serves() matches the host; it is 404 when none matches or the
                // service returns null, and 500 when the service throws.
                writeReply(out, request, dispatch(request));

                // The connection stays open for further requests unless the client sends
                // Connection or Proxy-Connection: close, or speaks HTTP/1.0; HTTP/1.0 keep-alive
                // is not honoured.
                String connection = headers.getOrDefault("connection", headers.getOrDefault("proxy-connection", ""));
                if (connection.equalsIgnoreCase("close") || parts[2].equalsIgnoreCase("HTTP/1.0")) return;
            }
        } catch (Exception e) {
            // the client went away or spoke something else: drop the connection
        } finally {
            closeQuietly(current);
            closeQuietly(socket);
            sockets.remove(current);
            sockets.remove(socket);
        }
    }

    private StubService serviceFor(String host) {
        for (StubService service : services) {
            if (service.serves(host)) return service;
        }
        return null;
    }

    private StubReply dispatch(StubRequest request) {
        StubService service = serviceFor(request.host);
        StubReply reply = null;
        if (service != null) {
            try {
                reply = service.handle(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return StubReply.text(500, "{\"msg\":\"" + e.getClass().getSimpleName() + "\"}",
                        "application/json; charset=utf-8");
            }
        }
        return reply != null ? reply
                : StubReply.text(404, "{\"msg\":\"Not found\"}", "application/json; charset=utf-8");
    }

    /**
     * Every reply carries Content-Length and sends its whole body at once, never chunked; a HEAD
     * reply keeps the Content-Length of the body it leaves out.
     */
    private static void writeReply(OutputStream out, StubRequest request, StubReply reply) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        if (reply.contentType != null) head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        for (String[] header : reply.headers) {
            head.append(header[0]).append(": ").append(header[1]).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!request.method.equals("HEAD")) out.write(reply.body);
        out.flush();
    }

    /**
     * Only nine statuses get their standard reason phrase; any other status, such as 302, is sent
     * as "Status 302".
     */
    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            case 500: return "Internal Server Error";
            default: return "Status " + status;
        }
    }

    private static String withoutPort(String authority) {
        if (authority.startsWith("[")) return authority.substring(0, authority.indexOf(']') + 1);
        int colon = authority.indexOf(':');
        return (colon < 0 ? authority : authority.substring(0, colon)).toLowerCase();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            headers.merge(name, value, (a, b) -> a + ", " + b);
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase().contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) throw new IOException("truncated chunked body");
                int semicolon = sizeLine.indexOf(';');
                int size = Integer.parseInt((semicolon < 0 ? sizeLine : sizeLine.substring(0, semicolon)).trim(), 16);
                if (size == 0) break;
                body.write(readFully(in, size));
                readLine(in); // CRLF after the chunk
            }
            readHeaders(in); // trailers
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] data = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(data, read, size - read);
            if (n < 0) throw new IOException("truncated body");
            read += n;
        }
        return data;
    }

    /** One line without its CRLF, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        String text = line.toString(StandardCharsets.ISO_8859_1);
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
