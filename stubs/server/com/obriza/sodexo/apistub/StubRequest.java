package com.obriza.sodexo.apistub;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the API stand-in, already parsed: the method, the path below /api/, the base URL
 * as the client saw it (from the Host header), and the parameters from the query string, a
 * form-urlencoded body or a multipart/form-data body (file parts go to files).
 */
final class StubRequest {

    /** An uploaded file part: its file name, its Content-Type and its bytes. */
    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] data;

        Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=(?:\"([^\"]*)\"|([^;]*))");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=(?:\"([^\"]*)\"|([^;]*))");
    private static final Pattern DISPOSITION = Pattern.compile("(?im)^content-disposition:(.*)$");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:(.*)$");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    final String method;
    final String path;
    final String base;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    StubRequest(HttpExchange ex, String fallbackBase) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        String full = ex.getRequestURI().getPath();
        path = full.startsWith("/api/") ? full.substring(5) : full;
        String host = ex.getRequestHeaders().getFirst("Host");
        base = host == null || host.isEmpty() ? fallbackBase : "http://" + host + "/api/";
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = header(BOUNDARY.matcher(type));
            if (boundary != null) {
                parseMultipart(body, boundary);
            }
        }
    }

    boolean is(String m) {
        return method.equals(m);
    }

    String get(String key) {
        return params.get(key);
    }

    /** The parameter trimmed, or "" when it is missing. */
    String text(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    boolean blank(String key) {
        return text(key).isEmpty();
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(text(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The uploaded file of that part, or null when it is missing or empty. */
    Upload file(String key) {
        Upload u = files.get(key);
        return u == null || u.data.length == 0 ? null : u;
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits the body on "--boundary" (each later delimiter is preceded by CRLF), reads each
     * part's headers up to the blank line, and keeps its content: text parts as UTF-8 strings,
     * parts with a filename as uploads.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf = {'\r', '\n'};
        byte[] blankLine = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int lineEnd = indexOf(body, crlf, pos);
            if (lineEnd < 0) {
                return;
            }
            int start = lineEnd + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) {
                return;
            }
            int headerEnd = indexOf(body, blankLine, start - 2);
            if (headerEnd >= 0 && headerEnd + 4 <= next) {
                String headers = new String(body, start, Math.max(0, headerEnd - start), StandardCharsets.UTF_8);
                addPart(headers, Arrays.copyOfRange(body, headerEnd + 4, next));
            }
            pos = next + sep.length;
        }
    }

    private void addPart(String headers, byte[] content) {
        String disposition = header(DISPOSITION.matcher(headers));
        String type = header(CONTENT_TYPE.matcher(headers));
        String name = disposition == null ? null : header(NAME.matcher(disposition));
        String filename = disposition == null ? null : header(FILENAME.matcher(disposition));
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.put(name, new Upload(filename, type, content));
            return;
        }
        String value = new String(content, StandardCharsets.UTF_8);
        // Retrofit sends a plain @Part value (an int, say) through its Gson converter, as JSON.
        if (type != null && type.toLowerCase().contains("json") && value.trim().startsWith("\"")) {
            try {
                value = JsonParser.parseString(value).getAsString();
            } catch (RuntimeException e) {
                // not a JSON string after all: keep the raw text
            }
        }
        params.put(name, value);
    }

    /** The first match's value: its quoted group 1 if it has two groups and that matched, else its last group. */
    private static String header(Matcher m) {
        if (!m.find()) {
            return null;
        }
        return (m.groupCount() > 1 && m.group(1) != null ? m.group(1) : m.group(m.groupCount())).trim();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
