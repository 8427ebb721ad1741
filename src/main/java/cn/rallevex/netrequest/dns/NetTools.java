/*
 * Performs a plain HTTP GET with HttpURLConnection on a new thread and hands the response body to
 * an HttpRequestCallBack. requestByGet applies the given headers and, on a 200 reply, reads the
 * body through loadStringFromStream. That method uses copyStream to drain the input into memory
 * and then decodes it as UTF-8.
 */
package cn.rallevex.netrequest.dns;

import cn.rallevex.netrequest.HttpRequestCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetTools {

    NetTools() {};
    /**
     * A simple HTTP GET using HttpURLConnection, run on a background thread.
     * The response body is passed to onSuccess; otherwise onFailure is called.
     */
    public static void requestByGet(final String urlString, final HttpRequestCallBack callBack, final HashMap<String, String> headerMap) {
        new Thread() {
            @Override
            public void run() {
                // success decides whether onFailure runs. errorNo stays -1 when an exception,
                // including one from a null headerMap, ends the attempt, and becomes the HTTP
                // status for a non-200 reply, such as 404.
                boolean success = false;
                int errorNo = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
                    conn.setRequestMethod("GET");
                    for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    // Connection attempts give up after 5000 ms.
                    conn.setConnectTimeout(5000);
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String res = loadStringFromStream(conn.getInputStream());
                        // The callback runs on this worker thread, not on the caller's thread; the
                        // raw callback type lets the String go straight to onSuccess.
                        callBack.onSuccess(res);
                        success = true;
                    } else {
                        errorNo = conn.getResponseCode();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!success) {
                    callBack.onFailure(null, errorNo, "网路链接失败");
                }
            }
        } .start();

    }

    private static String loadStringFromStream(InputStream stream) throws IOException {
        // Starts with a 16384-byte buffer (1024 << 4), which grows for larger bodies.
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024 << 4);
        copyStream(stream, out);
        out.close();
        return out.toString("UTF-8");
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        in = new BufferedInputStream(in);
        out = new BufferedOutputStream(out);
        byte[] buffer = new byte[4096];
        while (true) {
            int count = in.read(buffer);
            if (count == -1) {
                break;
            }
            out.write(buffer, 0, count);
        }
        // Needed because BufferedOutputStream keeps bytes in its own buffer; without flush, the
        // final bytes would never reach the ByteArrayOutputStream.
        out.flush();
    }

}
