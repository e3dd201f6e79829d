/* Stand-in for the catalogue API and for the hosts of podcast feeds and radio streams, which cannot be
 * reached from here: a small HTTP server on loopback. Every reply is computed from the request and the
 * files beside this one. */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves:
 * <ul>
 * <li>{@code GET /api/v3/radios/{appId}/ANDROID} and {@code GET /api/v1/podcasts/{appId}} from
 * radios.json and podcasts.json: 401 unless the Authentication header verifies as the app signs it,
 * 204 when the request's Update-Time is not older than the file's updateTime, 200 with the file
 * otherwise;</li>
 * <li>everything under files/ as plain files (feeds, playlists, audio), with byte ranges; audio under
 * streams/ is a radio's live stream, with ICY titles when the client asks for them with
 * {@code Icy-MetaData: 1}.</li>
 * </ul>
 */
public final class StandInServer implements AutoCloseable {
  public static final int PORT = 8765;
  private static final String HMAC_KEY = "YOUR_HMAC_SECRET_KEY";
  private static final int ICY_METAINT = 4000;
  private static final Pattern API = Pattern.compile("/api/(v3/radios/[^/]+/ANDROID|v1/podcasts/[^/]+)");
  private static final Pattern UPDATE_TIME = Pattern.compile("\"updateTime\"\\s*:\\s*(\\d+)");

  private final File root;
  private final ServerSocket serverSocket;
  private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "stand-in-server");
    thread.setDaemon(true);
    return thread;
  });
  private volatile int requestCount;

  /** Starts serving the folder that holds radios.json, podcasts.json and files/. */
  public StandInServer(File root, int port) throws IOException {
    this.root = root;
    serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    serverSocket.setReuseAddress(true);
    workers.execute(this::acceptLoop);
  }

  /** Finds the server's folder from the working directory (the project or its stubs/server). */
  public static StandInServer start() throws IOException {
    File root = new File("stubs/server");
    return new StandInServer(root.isDirectory() ? root : new File("."), PORT);
  }

  public int getRequestCount() {
    return requestCount;
  }

  @Override
  public void close() throws IOException {
    serverSocket.close();
    workers.shutdownNow();
  }

  private void acceptLoop() {
    while (!serverSocket.isClosed()) {
      try {
        Socket socket = serverSocket.accept();
        workers.execute(() -> serve(socket));
      } catch (IOException e) {
        return;
      }
    }
  }

  private void serve(Socket socket) {
    try (Socket s = socket) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
      String requestLine = reader.readLine();
      if (requestLine == null) {
        return;
      }
      Map<String, String> headers = new LinkedHashMap<>();
      for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
        int colon = line.indexOf(':');
        if (colon > 0) {
          headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
      }
      requestCount++;
      String[] parts = requestLine.split(" ");
      String path = parts.length > 1 ? parts[1].replaceAll("\\?.*", "") : "/";
      OutputStream out = s.getOutputStream();
      // HEAD gets 405 here, though HTTP servers must support HEAD as well as GET.
      if (parts.length < 2 || !parts[0].equals("GET")) {
        respond(out, 405, "Method Not Allowed", "text/plain", new byte[0]);
      } else if (API.matcher(path).matches()) {
        serveCatalogue(out, path, headers);
      } else {
        serveFile(out, path, headers);
      }
      out.flush();
    } catch (SocketException e) {
      // The client went away, as a player does when it stops.
    } catch (IOException e) {
      System.err.println("stand-in server: " + e);
    }
  }

  private void serveCatalogue(OutputStream out, String path, Map<String, String> headers) throws IOException {
    if (!verifies(path, headers.get("authentication"), headers.get("date"))) {
      respond(out, 401, "Unauthorized", "text/plain", "Authentication does not verify".getBytes(StandardCharsets.UTF_8));
      return;
    }
    File data = new File(root, path.contains("/radios/") ? "radios.json" : "podcasts.json");
    byte[] body = Files.readAllBytes(data.toPath());
    Matcher updateTime = UPDATE_TIME.matcher(new String(body, StandardCharsets.UTF_8));
    long dataTime = updateTime.find() ? Long.parseLong(updateTime.group(1)) : 0L;
    long clientTime;
    try {
      clientTime = Long.parseLong(headers.getOrDefault("update-time", "0"));
    } catch (NumberFormatException e) {
      clientTime = 0L;
    }
    if (clientTime >= dataTime) {
      respond(out, 204, "No Content", null, null);
    } else {
      respond(out, 200, "OK", "application/json", body);
    }
  }

  /** The signature is HMAC-SHA1 over "GET+path+timestamp+uuid", the timestamp being the Date header without spaces. */
  private static boolean verifies(String path, String authentication, String date) {
    if (authentication == null || date == null || authentication.indexOf(':') < 0) {
      return false;
    }
    String uuid = authentication.substring(0, authentication.indexOf(':'));
    String signature = authentication.substring(authentication.indexOf(':') + 1);
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      String payload = "GET+" + path + "+" + date.replace(" ", "") + "+" + uuid;
      String expected = Base64.getEncoder().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
      return expected.equals(signature);
    } catch (Exception e) {
      return false;
    }
  }

  private void serveFile(OutputStream out, String path, Map<String, String> headers) throws IOException {
    File files = new File(root, "files").getCanonicalFile();
    File file = new File(files, path).getCanonicalFile();
    if (!file.getPath().startsWith(files.getPath()) || !file.isFile()) {
      respond(out, 404, "Not Found", "text/plain", ("No such file: " + path).getBytes(StandardCharsets.UTF_8));
      return;
    }
    byte[] content = Files.readAllBytes(file.toPath());
    String type = contentType(file.getName());
    String range = headers.get("range");
    // The stream ends when the file does, where a live radio stream keeps going.
    if (path.startsWith("/streams/") && type.startsWith("audio/") && "1".equals(headers.get("icy-metadata")) && range == null) {
      streamWithIcy(out, file.getName(), type, content);
    } else if (range != null && range.startsWith("bytes=")) {
      String[] bounds = range.substring(6).split("-", -1);
      // A start past the end gives an empty 206 with a Content-Range such as bytes 10-9/10; HTTP
      // servers answer 416 there.
      int start = Math.min(Integer.parseInt(bounds[0]), content.length);
      int end = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Integer.parseInt(bounds[1]), content.length - 1) : content.length - 1;
      byte[] slice = java.util.Arrays.copyOfRange(content, start, Math.max(start, end + 1));
      String head = "HTTP/1.1 206 Partial Content\r\nContent-Type: " + type + "\r\nAccept-Ranges: bytes\r\nContent-Range: bytes "
          + start + "-" + (start + slice.length - 1) + "/" + content.length + "\r\nContent-Length: " + slice.length + "\r\nConnection: close\r\n\r\n";
      out.write(head.getBytes(StandardCharsets.ISO_8859_1));
      out.write(slice);
    } else {
      respond(out, 200, "OK", type, content);
    }
  }

  /** Audio as a live stream: every ICY_METAINT bytes, a metadata block naming what plays. */
  private static void streamWithIcy(OutputStream out, String name, String type, byte[] audio) throws IOException {
    String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nicy-metaint: " + ICY_METAINT
        + "\r\nicy-name: stand-in\r\nConnection: close\r\n\r\n";
    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    byte[] title = ("StreamTitle='Stand-in server - " + name + "';").getBytes(StandardCharsets.UTF_8);
    int blocks = (title.length + 15) / 16;
    byte[] metadata = new byte[1 + blocks * 16];
    metadata[0] = (byte) blocks;
    System.arraycopy(title, 0, metadata, 1, title.length);
    for (int offset = 0; offset < audio.length; offset += ICY_METAINT) {
      int length = Math.min(ICY_METAINT, audio.length - offset);
      out.write(audio, offset, length);
      if (length == ICY_METAINT) {
        out.write(metadata);
      }
    }
  }

  private static String contentType(String name) {
    if (name.endsWith(".json")) {
      return "application/json";
    } else if (name.endsWith(".xml")) {
      return "application/rss+xml";
    } else if (name.endsWith(".m3u")) {
      return "audio/x-mpegurl";
    } else if (name.endsWith(".pls")) {
      return "audio/x-scpls";
    } else if (name.endsWith(".wav")) {
      return "audio/wav";
    }
    return "application/octet-stream";
  }

  private static void respond(OutputStream out, int code, String reason, String type, byte[] body) throws IOException {
    StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
    if (type != null) {
      head.append("Content-Type: ").append(type).append("\r\n");
    }
    head.append("Content-Length: ").append(body == null ? 0 : body.length).append("\r\nConnection: close\r\n\r\n");
    out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
    if (body != null) {
      out.write(body);
    }
  }

  /** Runs the server until the process is stopped. */
  public static void main(String[] args) throws Exception {
    StandInServer server = args.length > 0 ? new StandInServer(new File(args[0]), PORT) : start();
    System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    Thread.currentThread().join();
  }
}
