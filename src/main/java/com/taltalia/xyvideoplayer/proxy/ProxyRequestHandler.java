/*
 * Runs once per accepted socket: reads the request line and headers, answers the ping itself, and
 * otherwise decodes the path back to the source URL and streams the video. A finished cache file
 * is served directly. Otherwise bytes come from HttpSource and, for downloads from offset 0, also
 * go to a temporary file that becomes the cache file only after the full copy. DiskUsage is told
 * after each cache read or completed cache write, and the socket is closed in every case.
 */
package com.taltalia.xyvideoplayer.proxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers one proxy request: "GET /ping" with "ping ok"; "GET /&lt;encoded url&gt;" with the video,
 * from the cache file when it is complete, otherwise from the source (HttpSource), copying a
 * whole-file download into the cache on the way.
 */
final class ProxyRequestHandler implements Runnable {

    /**
     * Captures the start byte of a Range header such as "Range: bytes=1000-"; an end position
     * after the dash is ignored.
     */
    private static final Pattern RANGE = Pattern.compile("[R,r]ange:\\s*bytes=(\\d*)-");

    private final Socket socket;
    private final CacheLayout cacheLayout;

    ProxyRequestHandler(Socket socket, CacheLayout cacheLayout) {
        this.socket = socket;
        this.cacheLayout = cacheLayout;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            long offset = 0;
            String line;
            // Headers are consumed up to the blank line that ends them. If several Range headers
            // match, the last one sets the offset; an empty start such as "bytes=-500" keeps
            // offset 0.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher m = RANGE.matcher(line);
                if (m.find() && !m.group(1).isEmpty()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            // Checked only after the header loop; a connection closed before sending anything is
            // closed without a reply.
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            // A request line without a path is treated as "/", giving an empty URI.
            String path = parts.length > 1 ? parts[1] : "/";
            String uri = path.startsWith("/") ? path.substring(1) : path;
            OutputStream out = socket.getOutputStream();
            if (PingChecker.isPingRequest(uri)) {
                byte[] body = PingChecker.PING_RESPONSE.getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
                return;
            }
            serve(ProxyUrlEncoder.decode(uri), offset, out);
        } catch (IOException | ProxyCacheException e) {
            // The client gets a closed connection.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(String url, long offset, OutputStream out) throws IOException, ProxyCacheException {
        File cacheFile = cacheLayout.getCacheFile(url);
        String mime = ProxyUrlEncoder.getMimeType(url);
        // An existing cache file is taken as complete, because downloads in progress are written
        // under a separate ".download" name.
        if (cacheFile.exists()) {
            long length = cacheFile.length();
            writeHeaders(out, offset, length, mime);
            try (RandomAccessFile raf = new RandomAccessFile(cacheFile, "r")) {
                // Clamping keeps an offset beyond the end of the file from failing; the client
                // then gets headers and no body.
                raf.seek(Math.min(offset, length));
                byte[] buffer = new byte[8192];
                int n;
                while ((n = raf.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            out.flush();
            // Counts as a use of the file for the LRU trimming of the cache folder.
            cacheLayout.diskUsage.touch(cacheFile);
            return;
        }
        HttpSource source = new HttpSource(url);
        File partial = new File(cacheFile.getPath() + ".download");
        OutputStream cacheOut = null;
        boolean complete = false;
        try {
            source.open(offset);
            writeHeaders(out, offset, -1, mime);
            // Only a download from byte 0 is cached, since a ranged download lacks the start of
            // the file.
            if (offset == 0) {
                cacheOut = new FileOutputStream(partial);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (cacheOut != null) {
                    cacheOut.write(buffer, 0, n);
                }
            }
            out.flush();
            complete = true;
        } finally {
            source.close();
            if (cacheOut != null) {
                cacheOut.close();
                // The partial file takes the cache name only when the whole stream was copied and
                // the rename worked. On an error or a failed rename it is deleted.
                if (complete && partial.renameTo(cacheFile)) {
                    cacheLayout.diskUsage.touch(cacheFile);
                } else {
                    partial.delete();
                }
            }
        }
    }

    private static void writeHeaders(OutputStream out, long offset, long length, String mime) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        // Length -1 means unknown: no Content-Length is sent and the body ends when the connection
        // closes. Example: offset 1000 and length 5000 give 206, Content-Length 4000 and
        // Content-Range bytes 1000-4999/5000.
        if (length >= 0) {
            sb.append(String.format(Locale.US, "Content-Length: %d\r\n", Math.max(0, length - offset)));
            if (offset > 0) {
                sb.append(String.format(Locale.US, "Content-Range: bytes %d-%d/%d\r\n", offset, length - 1, length));
            }
        }
        if (mime != null) {
            sb.append("Content-Type: ").append(mime).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies until the end of the stream and returns the number of bytes moved.
     */
    static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    static FileInputStream open(File file) throws IOException {
        return new FileInputStream(file);
    }
}
