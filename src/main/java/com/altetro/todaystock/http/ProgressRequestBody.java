package com.altetro.todaystock.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件的请求体，写出时报告已写字节数和总字节数
 */
public class ProgressRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 2048;

    private File file;
    private MediaType mediaType;
    private ProgressListener listener;

    public ProgressRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.mediaType = MediaType.parse(contentType);
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long current = 0;
        try (Source source = Okio.source(file)) {
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                current += read;
                sink.flush();
                listener.onProgress(current, total);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long current, long total);
    }
}
