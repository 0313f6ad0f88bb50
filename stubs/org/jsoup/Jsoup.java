// Replacement for the jsoup page fetcher, written from SplashActivity's call, which uses the
// shortened names connect(url).a(key, value).b(userAgent).a(followRedirects).a(timeoutMillis)
// .a().r(): a real HTTP GET whose .r() gives the page's text.
package org.jsoup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Jsoup {

    public static Connection connect(String url) {
        return new Connection(url);
    }

    public static class Connection {

        private final StringBuilder url;
        private String userAgent;
        private boolean followRedirects = true;
        private int timeoutMillis = 30000;

        Connection(String url) {
            this.url = new StringBuilder(url);
        }

        /** Adds a query parameter to the GET. */
        public Connection a(String key, String value) throws UnsupportedEncodingException {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
            return this;
        }

        public Connection b(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Connection a(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Connection a(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        /** GETs the page; an HTTP error status throws as a failed connection does. */
        public Document a() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) body.write(buffer, 0, read);
            } finally {
                connection.disconnect();
            }
            return new Document(body.toString("UTF-8"));
        }
    }

    public static class Document {

        private final String text;

        Document(String text) {
            this.text = text;
        }

        /** The page's text. */
        public String r() {
            return text;
        }
    }
}
