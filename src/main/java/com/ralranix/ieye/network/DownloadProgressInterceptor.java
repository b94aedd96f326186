/*
 * The interceptor lets each request proceed, then swaps the response body for a wrapper. Content
 * type and length still come from the real body. Reading through the wrapper's source passes every
 * chunk through a counting source. That source reports the running total, the declared length and
 * whether the end was reached to an optional listener.
 */
package com.ralranix.ieye.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Network interceptor that reports how much of each response body has been read.
 */
public class DownloadProgressInterceptor implements Interceptor {

    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Proceeding first means the real response is obtained before its body is wrapped;
        // newBuilder keeps its status and headers.
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    /**
     * Called on the reading thread. contentLength is -1 when the server did not say.
     */
    public interface DownloadProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final DownloadProgressListener listener;
        /**
         * Built on the first source() call and then reused, so every reader shares one counter and
         * no bytes are counted twice.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 adds nothing. For example, a 1000-byte body read as 600 and 400
                    // bytes, then -1, reports 600 (not done), 1000 (not done), then 1000 (done).
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        // done is true only on the end-of-stream read, which comes after the read
                        // that already reached contentLength.
                        listener.update(totalBytesRead, body.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
