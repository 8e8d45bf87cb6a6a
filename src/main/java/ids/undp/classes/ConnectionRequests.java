/*
 * Sends form-encoded POST requests through HttpURLConnection and returns the reply body as text,
 * with "" standing for every kind of failure. Callers such as TopicsActivity.load and
 * GetMethodologyTask pass that text straight to their GlobalFunctions parser.
 */
package ids.undp.classes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ConnectionRequests {

    /**
     * Posts params as a UTF-8 form (a null value goes as empty) and returns the response body
     * unchanged. Any failure, including a non-2xx reply, returns "", never null.
     */
    public static String POST(String url, HashMap<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand goes before every pair except the first. Example: {a=1, b="x y"}
                // gives "a=1&b=x+y"; pairs follow HashMap iteration order, not insertion order.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s per read; a timeout throws and ends in the catch,
            // which returns "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Integer division groups status codes by hundreds: 200 to 299 give 2, while 404 gives
            // 4 and returns "" without reading the body.
            if (connection.getResponseCode() / 100 != 2) return "";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
