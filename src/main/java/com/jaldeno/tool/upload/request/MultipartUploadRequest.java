/*
 * Sends the request's parameters as a multipart/form-data POST over an instrumented
 * HttpURLConnection and maps the outcome to an UploadResult. execute walks the inherited params
 * map twice: first to size every part header and take the raw stream's available() count for
 * Content-Length, then to write those headers, a CRLF, the raw stream in 8 KiB reads and the
 * closing boundary. Progress goes to the inherited throttled reporter, and its stopped flag ends
 * the upload early. The private builders turn each delimiter and header into UTF-8 bytes, and
 * readStream collects an error body.
 */
package com.jaldeno.tool.upload.request;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.ByteArrayBuffer;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

class MultipartUploadRequest extends UploadRequest {
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    /**
     * The same value appears in the Content-Type request header and in each part's delimiter line,
     * so both change together.
     */
    private static final String BOUNDARY = "*****";
    
    /**
     * Reads the stream to its end into a String in the platform default charset and closes it; a
     * null stream gives "" and any exception also gives "", since s is only assigned after the
     * loop.
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return "";
        }
        String s = "";
        try {
            int available = is.available();
            // available() is only a sizing hint; capacity is at least 4096 and the buffer grows on
            // append.
            if (available <= 4096) {
                available = 4096;
            }
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(available);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = is.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayBuffer.append(bArr, 0, read);
            }
            s = new String(byteArrayBuffer.toByteArray());
            is.close();
        } catch (Exception e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
        return s;
    }

    /**
     * Encodes s in UTF-8, so the result holds exactly the encoded bytes of s.
     */
    private static ByteArrayBuffer toAsciiBytes(final String s) {
        // The encoder's backing array can be longer than the encoded text, so only position
        // through remaining is copied.
        final ByteBuffer encode = DEFAULT_CHARSET.encode(CharBuffer.wrap(s));
        final ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(encode.remaining());
        byteArrayBuffer.append(encode.array(), encode.position(), encode.remaining());
        return byteArrayBuffer;
    }
    
    private ByteArrayBuffer newLineBuffer() {
        return toAsciiBytes(new StringBuilder().append("\r\n").toString());
    }

    private ByteArrayBuffer closingBoundaryBuffer() {
        // Yields "\r\n--*****--\r\n", 13 bytes, which ends the body after the raw data.
        return toAsciiBytes(new StringBuilder().append("\r\n").append("--").append(BOUNDARY).append("--").append("\r\n").toString());
    }

    /**
     * Builds one complete text part: delimiter, name s, blank line, o's text (empty for null) and
     * CRLF; s = "id", o = 7 gives --*****\r\nContent-Disposition: form-data;
     * name="id"\r\n\r\n7\r\n.
     */
    private ByteArrayBuffer formFieldBuffer(final String s, final Object o) {
        final StringBuilder sb = new StringBuilder();
        sb.append("--");
        sb.append(BOUNDARY);
        sb.append("\r\n");
        sb.append("Content-Disposition");
        sb.append(": ");
        sb.append("form-data; ");
        sb.append("name=\"");
        sb.append(s);
        sb.append("\"");
        sb.append("\r\n");
        sb.append("\r\n");
        if (o != null) {
            sb.append(o.toString());
        }
        sb.append("\r\n");
        return toAsciiBytes(sb.toString());
    }
    
    /**
     * Builds only a file part's headers, ending after the Content-Type line; the blank line before
     * the data comes from newLineBuffer in execute. execute passes the part's fileName as key and
     * its contentType as value.
     */
    private ByteArrayBuffer fileFieldBuffer(String key, Object value) {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(BOUNDARY).append("\r\n");
        sb.append("Content-Disposition").append(": ");
        sb.append("form-data; ").append("name=\"").append(key).append("\"");
        sb.append("; filename=\"").append(value.toString()).append("\"");
        sb.append("\r\n");
        sb.append("Content-Type").append(": ");
        sb.append("application/octet-stream");
        sb.append("\r\n");
        
        return toAsciiBytes(sb.toString());
    }

    /**
     * Yields code 0, kind 0 on HTTP 200; every other outcome has kind 1: 2010 for a host mismatch,
     * 2008 when stopped, 2002 with the error body for another status, and 2011, 2003, 2005, 2006,
     * 2004 or 2009 for exceptions.
     */
    @Override
    public UploadResult execute(String urlStr) {
        UploadResult finalResult = null;
        int resultCode = 0;
        String responseText = null;
        URL url = null;
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        long total = 0;
        InputStream in = null;
        
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // the connection must stay on the requested host
            if (!url.getHost().equals(conn.getURL().getHost())) {
                // Returning inside try still runs finally, which disconnects; resultCode is still
                // 0, so this result is kept.
                finalResult = new UploadResult(2010, null, 1);
                return finalResult;
            }
            
            Iterator<Entry<String, Object>> ite = super.params.entrySet().iterator();
            int contentLenBuffer = 0;
            ByteArrayBuffer buffer;
            
            while(ite.hasNext()) {
                Entry<String, Object> entry = ite.next();
                Object value = entry.getValue();
                buffer = null;
                if (value instanceof RawDataPart) {
                    RawDataPart rv = (RawDataPart)value;
                    
                    in = rv.inputStream;
                    if (in != null)
                        total = in.available(); // raw data size
                    buffer = fileFieldBuffer(rv.fileName, rv.contentType);
                } else {
                    buffer = formFieldBuffer(entry.getKey(), entry.getValue().toString());
                }
                contentLenBuffer += buffer.length();
            }
            // Headers of 150 bytes, a 2-byte CRLF and 1000 raw bytes give 1152; adding the 13-byte
            // closing boundary sends Content-Length 1165.
            int contentLen = (int)(contentLenBuffer + newLineBuffer().length() + total);
            ByteArrayBuffer closingBoundaryBytes = closingBoundaryBuffer();
            int contentLengthBuffer = closingBoundaryBytes.length();
            
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            // With redirects off, a 3xx reply reaches the status check below and yields 2002.
            conn.setInstanceFollowRedirects(false);
            
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setChunkedStreamingMode(131072);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Content-Length", String.valueOf(contentLen + contentLengthBuffer));
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // This sets a JVM-wide system property, so it affects every later HttpURLConnection in
            // the process, not just this one.
            System.setProperty("http.keepAlive", "false");

            conn.connect();
            
            out = new DataOutputStream(conn.getOutputStream());
            // The LinkedHashMap yields the same order as the sizing pass, so the headers written
            // match those counted.
            ite = super.params.entrySet().iterator();
            
            while(ite.hasNext()) {
                Entry<String, Object> entry = ite.next();
                Object value = entry.getValue();
                buffer = null;
                if (value instanceof RawDataPart) {
                    RawDataPart rv = (RawDataPart)value;
                    buffer = fileFieldBuffer(rv.fileName, rv.contentType);
                } else {
                    buffer = formFieldBuffer(entry.getKey(), entry.getValue().toString());
                }
                out.write(buffer.buffer());
            }
            out.flush();
            // This CRLF ends the file part's headers before the raw bytes.
            out.write(newLineBuffer().buffer());
            
            long done = 0;
            byte[] readBuffer = new byte[8192];
            
            if (super.progressReporter != null && !super.progressReporter.isStopped()) {
                super.progressReporter.onProgress(done, total);
            }
            
            while(true) {
                // Reads the stream from the sizing pass; with no raw part in is null, and the
                // NullPointerException is caught as 2009.
                int len = in.read(readBuffer);
                if (len == -1) {
                    break;
                }
                out.write(readBuffer, 0, len);
                out.flush();
                // done counts bytes written, e.g. 8192, 16384, then 20000 for a 20000-byte stream.
                done += len;
                if (super.progressReporter != null) {
                    if (super.progressReporter.isStopped()) {
                        // The rest of the body is never sent; finally closes the stream and
                        // disconnects.
                        finalResult = new UploadResult(2008, null, 1);
                        return finalResult;
                    } 
                    super.progressReporter.onProgress(done, total);
                }
            }
            
            in.close();
            in = null;
            out.write(closingBoundaryBuffer().buffer());
            out.flush();
            out.close();
            out = null;

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {// 200
                // A stop requested while waiting for the reply reports 2008 instead of the server
                // error.
                if (super.progressReporter != null && super.progressReporter.isStopped()) {
                    finalResult = new UploadResult(2008, null, 1);
                } else {
                    resultCode = 2002;
                    responseText = readStream(conn.getErrorStream());
                }
            } else {
                conn.disconnect();
                finalResult = new UploadResult(0, null, 0);
            }
        } catch (FileNotFoundException e) {
            // Each subclass is caught before IOException, so it keeps its own code; anything else
            // falls through to 2009.
            resultCode = 2011;
            responseText = e.getMessage();
        } catch (ClientProtocolException e) {
            resultCode = 2003;
            responseText = e.getMessage();
        } catch (SocketException e) {
            resultCode = 2005;
            responseText = e.getMessage();
        } catch (SocketTimeoutException e) {
            resultCode = 2006;
            responseText = e.getMessage();
        } catch (IOException e) {
            resultCode = 2004;
            responseText = e.getMessage();
        } catch (Throwable te) { 
            resultCode = 2009;
            responseText = te.getMessage();
        } finally {
            // A nonzero code replaces finalResult with a kind-1 result carrying responseText,
            // while early returns keep their own result.
            if (resultCode != 0) {
                finalResult = new UploadResult(resultCode, responseText, 1);
            }
            
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable te) { }
            }
            
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Throwable te) { }
            }
            
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable te) { }
            }
        }

        // Every path above sets finalResult, so it is never null here.
        return finalResult;
    }

}
