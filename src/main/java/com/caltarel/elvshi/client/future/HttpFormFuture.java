/*
 * Sends one HTTP POST built in memory. execute creates the handler class reflectively on a
 * background thread, and that handler must call setUrl, setProperty, setUploadFields and
 * setUploadFiles before it calls post. post picks multipart or urlencoded by whether any files are
 * present and returns the body of a 200 response as UTF-8 text. Builder sets the data, listener,
 * tag, files and handler before the future runs.
 */
package com.caltarel.elvshi.client.future;

import android.content.Context;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.upload.form.FormUploadFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A form POST: its handler (HttpFormDefaultHandler unless another is set) fills in the URL, headers,
 * fields and files from the AppRequest given as data, then sends it with {@link #post()}. With files
 * the body is multipart/form-data, else application/x-www-form-urlencoded, both UTF-8.
 */
public class HttpFormFuture extends AgnettyFuture {

    /**
     * Whatever class is set here must have a public constructor taking a Context, because execute
     * looks up exactly that constructor.
     */
    private Class<? extends AgnettyHandler> handler = HttpFormDefaultHandler.class;
    private String url;
    private final HashMap<String, String> properties = new HashMap<>();
    /**
     * Holds the caller's map itself rather than a copy, and post iterates it in HashMap order.
     */
    private HashMap<String, String> uploadFields = new HashMap<>();
    private FormUploadFile[] uploadFiles;

    public HttpFormFuture(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        // Reflection and handler failures are thrown inside the background task and not on the
        // calling thread.
        executeInBackground(() -> handler.getConstructor(Context.class).newInstance(getContext())
                .onExecute(new MessageEvent(this, getData())));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void setUploadFields(HashMap<String, String> fields) {
        uploadFields = fields;
    }

    public void setUploadFiles(FormUploadFile... files) {
        uploadFiles = files;
    }

    /**
     * @return the response body
     * @throws AgnettyException when the server can't be reached or answers with an HTTP error
     */
    public String post() throws AgnettyException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Connecting may take up to 15 s and each read may wait up to 30 s.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Headers are applied before Content-Type, so a Content-Type among the properties
                // is overwritten below.
                for (Map.Entry<String, String> property : properties.entrySet()) {
                    conn.setRequestProperty(property.getKey(), property.getValue());
                }
                byte[] body;
                if (uploadFiles != null && uploadFiles.length > 0) {
                    // The boundary is "----" followed by the 32 hex digits of a random UUID, which
                    // keeps it from appearing in the field text.
                    String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = formBody();
                }
                // The whole body is built before anything is sent, so its exact length is known
                // and the request goes out with a Content-Length instead of chunked encoding.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int code = conn.getResponseCode();
                // Any code other than 200, such as 201 or 302, is treated as a failure.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " " + url);
                }
                try (InputStream in = conn.getInputStream()) {
                    return new String(readAll(in), StandardCharsets.UTF_8);
                }
            } finally {
                // disconnect runs on success and on failure alike.
                conn.disconnect();
            }
        } catch (IOException e) {
            // A null or malformed url throws MalformedURLException, which is an IOException, so it
            // ends up here as well.
            throw new AgnettyException("请检查网络", e);
        }
    }

    private byte[] formBody() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : uploadFields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // For example, {"a": "x y", "b": null} encodes as a=x+y&b=, because URLEncoder turns
            // spaces into + and null values become empty.
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(valueOf(field.getValue()), "UTF-8"));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : uploadFields.entrySet()) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + valueOf(field.getValue()) + "\r\n");
        }
        // Field parts always come before file parts. For each file, in-memory data is used first,
        // then the file at its path, and with neither the part is empty.
        for (FormUploadFile file : uploadFiles) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + valueOf(file.getFiled())
                    + "\"; filename=\"" + valueOf(file.getName())
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            if (file.getData() != null) {
                body.write(file.getData());
            } else if (file.getPath() != null) {
                try (InputStream in = new FileInputStream(file.getPath())) {
                    body.write(readAll(in));
                }
            }
            write(body, "\r\n");
        }
        // The trailing "--" after the boundary marks the end of the multipart body.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static String valueOf(String text) {
        return text == null ? "" : text;
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads in 8 KB chunks until end of stream and keeps everything in memory.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static class Builder {

        private final HttpFormFuture future;

        public Builder(Context context) {
            future = new HttpFormFuture(context);
        }

        public Builder setData(Object data) {
            future.setData(data);
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            future.setListener(listener);
            return this;
        }

        public Builder setTag(Object tag) {
            future.setTag(tag);
            return this;
        }

        public Builder setUploadFiles(FormUploadFile... files) {
            future.setUploadFiles(files);
            return this;
        }

        /**
         * This only has an effect when called before execute, which reads the class.
         */
        public Builder setHandler(Class<? extends AgnettyHandler> handler) {
            future.handler = handler;
            return this;
        }

        /**
         * Returns the future without starting it, so a caller can run execute later.
         */
        public HttpFormFuture create() {
            return future;
        }

        public HttpFormFuture execute() {
            future.execute();
            return future;
        }
    }
}
