/*
 * Downloads one URL into a file in a given folder and reports the outcome through a listener. A
 * first request reads the status and content length. Bodies up to 512000 bytes are read whole on
 * the calling thread and written at once. Larger ones get a file pre-sized to the full length and
 * two or three threads, each fetching one byte range with a Range header and writing it at its
 * offset. Those threads share the thread-count field and an atomic counter, and the last one to
 * finish calls onSucceed.
 */
package com.altetro.todaystock.http;

import com.altetro.todaystock.impl.OnHttpLoadListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpDownload {
    private String serverUrl;
    private int threadCount = 3;
    private String folder;
    private String name;
    /**
     * Shared by all range threads; incrementAndGet lets exactly one thread see the value equal
     * threadCount.
     */
    private AtomicInteger threadDone = new AtomicInteger();
    private OnHttpLoadListener listener;

    public HttpDownload(String url, String path, String name, OnHttpLoadListener listener) {
        serverUrl = url;
        folder = path;
        this.name = name;
        this.listener = listener;
    }

    public void downloadFromNet() {
        try {
            URL url = new URL(serverUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            int fileLength = -1;
            // Any status other than 200 leaves the length at -1, as does an unknown or zero
            // length, and all of these end in the onFailed branch.
            if (connection.getResponseCode() == 200) {
                fileLength = connection.getContentLength();
            }
            if (fileLength > 1024 * 500) {
                if (fileLength > 1024 * 1024) {
                    threadCount = 3;
                } else {
                    threadCount = 2;
                }
                File file = new File(folder, name);
                // Setting the length up front lets every thread seek to its own offset and write
                // without waiting for the slices before it.
                RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
                accessFile.setLength(fileLength);
                accessFile.close();
                connection.disconnect();
                // Ceiling division, so the ranges cover the whole file: a 1000001-byte body with
                // two threads gives len 500001, ranges 0-500000 and 500001-1000001.
                int len = (fileLength % threadCount) == 0
                        ? (fileLength / threadCount)
                        : ((fileLength / threadCount) + 1);
                for (int i=0; i<threadCount; i++) {
                    DownloadThread thread = new DownloadThread(i, len, file);
                    thread.start();
                }
            } else if (fileLength > 0) {
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream buff = new BufferedInputStream(inputStream);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int readLen = 0;
                while ((readLen = buff.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer,0, readLen);
                }
                File file = new File(folder, name);
                FileOutputStream fileOS = new FileOutputStream(file);
                fileOS.write(bos.toByteArray());
                fileOS.close();
                bos.close();
                buff.close();
                inputStream.close();
                connection.disconnect();
                listener.onSucceed();
            } else {
                listener.onFailed("访问失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed("访问失败");
        }

    }

    private class DownloadThread extends Thread {
        int startPosition = 0;
        int endPosition = 0;
        private File file;

        public DownloadThread(int id, int len, File f) {
            file = f;
            startPosition = id * len;
            endPosition = (id + 1) * len - 1;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(serverUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                // Only 206 Partial Content means the server honoured the range; a full 200 body
                // would be written in full at this thread's offset, so it is treated as failure.
                if (connection.getResponseCode() != 206) {
                    listener.onFailed("访问失败");
                    return;
                }
                InputStream inputStream = connection.getInputStream();
                RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
                accessFile.seek(startPosition);
                byte[] buffer = new byte[1024 * 4];
                int readLen = 0;
                while ((readLen = inputStream.read(buffer)) != -1) {
                    accessFile.write(buffer, 0, readLen);
                }
                inputStream.close();
                accessFile.close();
                // A failure in any thread returns before this increment, so the counter cannot
                // reach threadCount and onSucceed is not called; listener calls here run on the
                // download threads.
                if (threadDone.incrementAndGet() == threadCount) {
                    listener.onSucceed();
                }

            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailed("访问失败");
            }
        }
    }
}
