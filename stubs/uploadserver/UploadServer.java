/*
 * Stand-in for the training upload server, which can't be had here. It takes the multipart POST
 * on /trainer/mobile/v7/uploadSingleAudio, stores the part "audio" under DIR by its file name and
 * answers {"code":N} from what it received: 0 stored, 53007 too small (no part, or under 0.2 s of
 * audio), 53006 too large (over 10 s).
 * Run: java stubs/uploadserver/UploadServer.java PORT DIR
 */
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {

    public static final String PATH = "/trainer/mobile/v7/uploadSingleAudio";
    public static final int OK = 0, TOO_LARGE = 53006, TOO_SMALL = 53007;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("upload server on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static HttpServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            int code;
            try {
                code = handle(exchange, dir);
            } catch (RuntimeException e) {
                code = TOO_SMALL;
            }
            byte[] reply = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    private static int handle(HttpExchange exchange, File dir) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
            return TOO_SMALL;
        }
        byte[] body = readAll(exchange.getRequestBody());
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"audio\"; filename=\"([^\"]+)\"").matcher(headers);
                if (name.find()) {
                    byte[] wav = new byte[next - headersEnd - 4];
                    System.arraycopy(body, headersEnd + 4, wav, 0, wav.length);
                    return store(wav, new File(dir, new File(name.group(1)).getName()));
                }
            }
            start = next + 2;
        }
        return TOO_SMALL;
    }

    private static int store(byte[] wav, File file) throws IOException {
        double seconds = seconds(wav);
        if (seconds < 0.2) return TOO_SMALL;
        if (seconds > 10) return TOO_LARGE;
        Files.write(file.toPath(), wav);
        return OK;
    }

    /** Length of the audio in a RIFF/WAVE file: the data chunk's bytes over the byte rate. */
    static double seconds(byte[] wav) {
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || !"RIFF".equals(new String(wav, 0, 4, StandardCharsets.US_ASCII))
                || !"WAVE".equals(new String(wav, 8, 4, StandardCharsets.US_ASCII))) {
            return 0;
        }
        int byteRate = 0;
        for (int at = 12; at + 8 <= wav.length; ) {
            String id = new String(wav, at, 4, StandardCharsets.US_ASCII);
            int size = in.getInt(at + 4);
            if (id.equals("fmt ") && at + 16 <= wav.length) {
                byteRate = in.getInt(at + 16);
            } else if (id.equals("data") && byteRate > 0) {
                return Math.min(size, wav.length - at - 8) / (double) byteRate;
            }
            if (size < 0) break;
            at += 8 + size + (size & 1);
        }
        return 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
