// Part of the stand-ins for the outside world, not of any SDK: the HTTP servers the web layer
// names by placeholder host, the offline-package check and download service and the CGI host
// (with the picture upload CGI, which keeps each uploaded picture and serves it back), as one
// small server on 127.0.0.1, one per app run (see World). Starting it sets the settings the
// app reads where it builds those URLs (now.offline.server, now.cgi.server), so the placeholder
// hosts are never dialled. It answers from its own state: the packages published to it and the
// CGI documents put in it.
package com.tencent.wns.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LoopbackHttp {

  public static final String OFFLINE_SERVER = "now.offline.server";
  public static final String CGI_SERVER = "now.cgi.server";
  private static final Charset UTF8 = Charset.forName("UTF-8");
  /** Multipart bodies are split as text that keeps every byte. */
  private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
  private static LoopbackHttp running;

  private final HttpServer server;
  private final Map<String, Integer> versions = new HashMap<String, Integer>();
  private final Map<String, byte[]> zips = new HashMap<String, byte[]>();
  private final Map<String, String> cgis = new HashMap<String, String>();
  private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
  private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

  private LoopbackHttp() {
    try {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        serve(exchange);
      }
    });
    server.start();
    synchronized (LoopbackHttp.class) {
      if (running != null) {
        running.server.stop(0);
      }
      running = this;
    }
    String address = "127.0.0.1:" + server.getAddress().getPort();
    System.setProperty(OFFLINE_SERVER, "http://" + address);
    System.setProperty(CGI_SERVER, address);
  }

  /** The servers of the running app, started on first use. */
  public static LoopbackHttp get() {
    return World.get(LoopbackHttp.class);
  }

  /**
   * Publishes a version of an offline package: its files ("host/path" -> content) and its
   * config.json (the version is written into it). The zip also carries md5.json, the list the
   * app verifies the package against.
   */
  public synchronized void publishPackage(String bid, int version, Map<String, byte[]> files,
      JSONObject config) {
    try {
      JSONObject cfg = new JSONObject(config.toString());
      cfg.put("version", version);
      JSONObject md5 = new JSONObject();
      Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>(files);
      for (Map.Entry<String, byte[]> file : files.entrySet()) {
        md5.put(file.getKey(), md5Hex(file.getValue()));
      }
      entries.put("md5.json", md5.toString().getBytes(UTF8));
      entries.put("config.json", cfg.toString().getBytes(UTF8));
      zips.put(bid, zip(entries));
      versions.put(bid, version);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Puts the JSON a CGI path (e.g. "/app/page/index.html.cgi") answers with. */
  public synchronized void putCgi(String path, String json) {
    cgis.put(path, json);
  }

  /** Each request seen, as "METHOD path?query", in order. */
  public List<String> requests() {
    return new ArrayList<String>(requests);
  }

  private void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getRawQuery();
    requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
    byte[] request = readAll(exchange);
    byte[] body;
    int status = 200;
    String type = "application/json";
    synchronized (this) {
      if (path.equals("/cgi-bin/now/upload_pic")) {
        body = upload(exchange.getRequestHeaders().getFirst("Content-Type"), request).getBytes(UTF8);
      } else if (pictures.containsKey(path)) {
        body = pictures.get(path);
        type = "image/jpeg";
      } else if (path.equals("/offline/check")) {
        body = check(params(query)).getBytes(UTF8);
      } else if (path.startsWith("/offline/zip/") && zips.containsKey(bidOfZip(path))) {
        body = zips.get(bidOfZip(path));
        type = "application/zip";
      } else if (cgis.containsKey(path)) {
        body = cgis.get(path).getBytes(UTF8);
      } else {
        status = 404;
        body = new byte[0];
      }
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  /**
   * The update check: for each asked bid ("biz"/"hver", or "biz_hver" as "bid_ver|..."), type 1
   * with the download url when a newer version is published, else type 0.
   */
  private String check(Map<String, String> params) {
    Map<String, Integer> asked = new LinkedHashMap<String, Integer>();
    if (params.containsKey("biz")) {
      asked.put(params.get("biz"), parseInt(params.get("hver")));
    } else if (params.containsKey("biz_hver")) {
      for (String item : params.get("biz_hver").split("\\|")) {
        int cut = item.lastIndexOf('_');
        if (cut > 0) {
          asked.put(item.substring(0, cut), parseInt(item.substring(cut + 1)));
        }
      }
    }
    try {
      JSONArray list = new JSONArray();
      for (Map.Entry<String, Integer> bid : asked.entrySet()) {
        Integer latest = versions.get(bid.getKey());
        JSONObject item = new JSONObject();
        item.put("bid", bid.getKey());
        item.put("r", 0);
        if (latest != null && latest > bid.getValue()) {
          item.put("type", 1);
          item.put("version", latest);
          item.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/offline/zip/"
              + bid.getKey() + "-" + latest + ".zip");
          item.put("filesize", zips.get(bid.getKey()).length);
        } else {
          item.put("type", 0);
          item.put("version", latest == null ? 0 : latest);
        }
        list.put(item);
      }
      return new JSONObject().put("r", 0).put("list", list).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The picture upload: keeps the multipart part named "file" under a new path and answers with
   * its url, or retcode 1 when the request carries no such part.
   */
  private String upload(String contentType, byte[] request) {
    byte[] picture = null;
    int cut = contentType == null ? -1 : contentType.indexOf("boundary=");
    if (cut >= 0) {
      String text = new String(request, LATIN1);
      String delimiter = "--" + contentType.substring(cut + "boundary=".length());
      for (String part : text.split(Pattern.quote(delimiter))) {
        int head = part.indexOf("\r\n\r\n");
        if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
          String data = part.substring(head + 4, part.length() - 2);
          picture = data.getBytes(LATIN1);
        }
      }
    }
    try {
      if (picture == null) {
        return new JSONObject().put("retcode", 1).toString();
      }
      String path = "/pic/" + (pictures.size() + 1) + ".jpg";
      pictures.put(path, picture);
      return new JSONObject().put("retcode", 0)
          .put("url", "http://127.0.0.1:" + server.getAddress().getPort() + path).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] readAll(HttpExchange exchange) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = exchange.getRequestBody().read(buffer)) != -1) {
      bytes.write(buffer, 0, n);
    }
    return bytes.toByteArray();
  }

  private static String bidOfZip(String path) {
    String name = path.substring("/offline/zip/".length());
    int cut = name.lastIndexOf('-');
    return cut > 0 ? name.substring(0, cut) : name;
  }

  private static Map<String, String> params(String rawQuery) throws IOException {
    Map<String, String> params = new HashMap<String, String>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
      }
    }
    return params;
  }

  private static int parseInt(String value) {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static byte[] zip(Map<String, byte[]> entries) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
        zip.putNextEntry(new ZipEntry(entry.getKey()));
        zip.write(entry.getValue());
        zip.closeEntry();
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  private static String md5Hex(byte[] data) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
