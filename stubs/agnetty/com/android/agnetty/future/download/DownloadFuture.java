// Stand-in for the Agnetty library's DownloadFuture: streams a URL to a file on the pool, with
// onProgress in percent, then onComplete (attach = the path); failures arrive as AgnettyException.
package com.android.agnetty.future.download;

import android.content.Context;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFuture extends AgnettyFuture {

    private String mUrl;
    private String mPath;

    private DownloadFuture(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        executeInBackground(this::download);
    }

    private void download() throws Exception {
        File file = new File(mPath);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        commitProgress(percent);
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            file.delete();
            throw new AgnettyException("download failed: " + mUrl, e);
        }
        commitComplete(mPath);
    }

    public static class Builder {

        private final DownloadFuture mFuture;

        public Builder(Context context) {
            mFuture = new DownloadFuture(context);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        /**
         * Only mode 0 (the whole file in one request, no resume) exists here.
         */
        public Builder setDownloadMode(int mode) {
            return this;
        }

        public Builder setPath(String path) {
            mFuture.mPath = path;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.setListener(listener);
            return this;
        }

        public DownloadFuture create() {
            return mFuture;
        }
    }
}
