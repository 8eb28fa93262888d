/*
 * Wraps one shared OkHttpClient with 60-second timeouts and offers asynchronous GET, form POST,
 * multipart upload and download calls. Each method builds a request, enqueues it and returns the
 * Call so the caller can cancel it. Results come back through ReqCallBack or ReqProgCallBack,
 * posted to the given Activity's UI thread except in the download path. The upload methods first
 * pass their URL through getServerPath, which may replace it and also sets the multipart field
 * name that the single-file uploads read, so that field is state shared by every caller of the
 * singleton.
 */
package com.altetro.todaystock.http;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * makes that creation happen once even with concurrent callers.
     */
    private static class OkHolder {
        public static OkHttpUtil okHttp = new OkHttpUtil();
    }

    private OkHttpUtil() {
        // All requests share this client, so the 60-second connect, read and write limits apply to
        // every method here.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtil getInstance() {
        return OkHolder.okHttp;
    }

    private final MediaType MEDIA_TYPE_STRING = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private final String CHARSET_TYPE = "UTF-8";

    private OkHttpClient mOkHttpClient;



    /**
     * These keys are passed in place of a URL; getServerPath only recognises UPLOAD_VIDEO and
     * UPLOAD_PORTRAIT, and any other value is used as the URL itself.
     */
    public static final String UPLOAD_PICTURE = "upload_picture";
    public static final String UPLOAD_QUESTION = "upload_question";
    public static final String UPLOAD_PORTRAIT = "upload_portrait";
    public static final String UPLOAD_ANSWER = "upload_answer";
    public static final String UPLOAD_REPLY = "upload_reply";
    public static final String UPLOAD_VIDEO = "upload_video";
    public static final String UPLOAD_DISCUSS = "upload_discuss";
    public static final String UPLOAD_DISCUSS_TEA = "upload_discuss_tea";
    public static final String UPLOAD_ADDPOST = "upload_addpost";
    public static final String UPLOAD_CHANGE_POST = "upload_change_post";
    public static final String UPLOAD_WHAT = "upload_what";
    public static final String UPLOAD_ADDTCTELE = "upload_addtctele";
    /**
     * Multipart field name for the single file; getServerPath overwrites it and nothing resets it,
     * so after a video upload later single-file uploads with other URLs also use "video".
     */
    private String fileKeyOnServer = "FilePath";

    /**
     * 异步GET请求
     *
     * @param reqUrl
     * @param activity
     * @param callBack
     *
     * @return Call
     */
    public Call requestGetByAsync(final Activity activity, String reqUrl, final ReqCallBack callBack) {
        // A malformed URL makes the builder throw, and this method then returns null without
        // calling back.
        try {
            final Request request = new Request.Builder()
                    .url(reqUrl)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // OkHttp calls back on its own worker thread, so results are posted to the
                    // Activity's UI thread before touching callBack.
                    activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read here, on the worker thread, because string() does blocking
                    // I/O; the same text goes to onSuccess for 2xx codes and to onFailed
                    // otherwise.
                    final String result = response.body().string();
                    activity.runOnUiThread(() -> {
                        if (response.isSuccessful()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailed(result);
                        }
                    });
                }
            });
            return call;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 仅请求一下，不处理结果
     * @param reqUrl
     */
    public Call requestIgnoreResult(String reqUrl) {
        // Sends a GET and discards the outcome. The answer is only closed.
        try {
            final Request request = new Request.Builder().url(reqUrl).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    response.close();
                }
            });
            return call;
        } catch (Exception e) {
            // Only errors while building or enqueuing reach here; a failed request itself is
            // dropped silently in onFailure.
            Log.i("wzlog","requestIgnoreResult : " + e.toString());
            return null;
        }
    }

    public Call postParams(final Activity activity, String reqUrl, HashMap<String, String> params, final ReqCallBack callBack) {
        try {
            // FormBody encodes each entry as an application/x-www-form-urlencoded field; HashMap
            // iteration gives no fixed field order.
            FormBody.Builder builder = new FormBody.Builder();
            // A null params map throws here, and the catch below reports it through onFailed on
            // the UI thread, unlike the GET method which returns null silently.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            FormBody formBody = builder.build();
            final Request request = new Request.Builder().url(reqUrl).post(formBody).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String result = response.body().string();
                    activity.runOnUiThread(() -> {
                        if (response.isSuccessful()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailed(result);
                        }
                    });
                }
            });
            return call;
        } catch (Exception e) {
            Log.i("wzlog","postParams : " + e.toString());
            activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
            return null;
        }
    }


    /**
     * 请求参数带一个文件
     * @param activity
     * @param reqUrl
     * @param params
     * @param filePath 图片文件路径
     * @param callBack
     *
     * @return Call
     */
    public Call postParamAndFile(final Activity activity, String reqUrl, HashMap<String, String> params, String filePath, final ReqCallBack callBack) {
        // getServerPath also sets fileKeyOnServer, so it must run before the file part is added.
        // For keys it does not list, the field name is left as it was and the URL is the one given.
        String url = getServerPath(reqUrl);//得到服务器路径和文件在服务器的key
        // 创建一个Builder
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        // 设置类型
        requestBody.setType(MultipartBody.FORM);
        // 追加参数
        if (params != null) {
            // A null params map is allowed here and simply adds no text fields.
            for (String key : params.keySet()) {
                requestBody.addFormDataPart(key, params.get(key));
            }
        }
        // 追加文件参数
        if (filePath != null) {
            File file = new File(filePath);
            String fileName = file.getName();
            // The part is always labelled image/png whatever the file really is, and goes under
            // whichever field name getServerPath last set.
            requestBody.addFormDataPart(fileKeyOnServer, fileName, RequestBody.create(MEDIA_TYPE_PNG, file));
        }
        // 创建RequestBody
        final MultipartBody body = requestBody.build();
        // 创建Request
        final Request.Builder reqBuilder = new Request.Builder();
        // This method has no try block, so an invalid URL throws straight to the caller instead of
        // reaching callBack.
        reqBuilder.url(url);
        reqBuilder.post(body);
        Request request = reqBuilder.build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("wzlog","post fail : " + e.toString());
                // Network errors, including an unreadable file, pass the exception text to
                // onFailed.
                activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                activity.runOnUiThread(() -> {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(result);
                    } else {
                        Log.i("wzlog","post error : " + result);
                        // The server's error body is only logged; the caller gets a fixed message
                        // instead.
                        callBack.onFailed("请求失败");
                    }
                });
            }
        });
        return call;
    }

    /**
     * 请求参数带多个文件
     *
     * @param activity
     * @param actionUrl
     * @param paramsMap
     * @param files     文件数组
     * @param callBack
     *
     * @return Call
     */
    public Call postParamAndFiles(final Activity activity, String actionUrl, HashMap<String, String> paramsMap, String[] files, final ReqCallBack callBack) {
        // getServerPath still runs and may change fileKeyOnServer, even though the files below use
        // srcPath.
        String url = getServerPath(actionUrl);//得到服务器路径和文件在服务器的key
        // 创建一个Builder
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        // 设置类型
        requestBody.setType(MultipartBody.FORM);
        // 追加参数
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                requestBody.addFormDataPart(key, paramsMap.get(key));
            }
        }
        // 追加文件参数
        if (files.length > 0) {
            for (String filePath : files) {
                File file = new File(filePath);
                String fileName = file.getName();
                // Each file is read when OkHttp writes the body, so a missing path fails later in
                // onFailure, not here.
                requestBody.addFormDataPart("srcPath", fileName, RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }
        // 创建RequestBody
        final MultipartBody body = requestBody.build();
        // 创建Request
        final Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        reqBuilder.post(body);
        Request request = reqBuilder.build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                activity.runOnUiThread(() -> {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailed("请求失败");
                    }
                });

            }
        });
        return call;
    }

    /**
     * 参数中带有文件，文件在上传时显示进度
     *
     * @param activity
     * @param reqUrl
     * @param params
     * @param filePath 文件路径
     * @param listener 上传进度监听
     * @param callBack 结果监听
     *
     * @return Call
     */
    public Call postParamAndFileWithProgress(final Activity activity, String reqUrl, HashMap<String, String> params, String filePath, ProgressRequestBody.ProgressListener listener, final ReqCallBack callBack) {
        String url = getServerPath(reqUrl);//得到服务器路径和文件在服务器的key
        // 创建一个Builder
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        // 设置类型
        requestBody.setType(MultipartBody.FORM);
        // 追加参数
        if (params != null) {
            for (String key : params.keySet()) {
                requestBody.addFormDataPart(key, params.get(key));
            }
        }
        // 追加文件参数
        if (filePath != null) {
            File file = new File(filePath);
            // The file is wrapped in ProgressRequestBody together with the listener and labelled
            // application/octet-stream rather than image/png.
            ProgressRequestBody body = new ProgressRequestBody(file, "application/octet-stream", listener);
            String fileName = file.getName();
            requestBody.addFormDataPart(fileKeyOnServer, fileName, body);
        }
        // 创建RequestBody
        final MultipartBody body = requestBody.build();

        // 创建Request
        final Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        reqBuilder.post(body);
        Request request = reqBuilder.build();

        Call call = mOkHttpClient.newCall(request);
        // Result handling matches postParamAndFile: error bodies are logged and replaced by a
        // fixed message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("wzlog","post fail : " + e.toString());
                activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                activity.runOnUiThread(() -> {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(result);
                    } else {
                        Log.i("wzlog","post error : " + result);
                        callBack.onFailed("请求失败");
                    }
                });
            }
        });
        return call;
    }

    /**
     * 下载文件并获取下载进度
     *
     * @param activity
     * @param reqUrl
     * @param downPath  下载文件的存储路径
     * @param callBack
     *
     * @return Call
     */
    public Call downloadFile(final Activity activity, String reqUrl, final String downPath, final ReqProgCallBack callBack) {
        try {
            // A malformed URL throws here and the method returns null without any callback.
            Request getRequest = new Request.Builder().url(reqUrl).build();
            Call call = mOkHttpClient.newCall(getRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    activity.runOnUiThread(() -> callBack.onFailed(e.toString()));
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // The HTTP status is not checked: whatever body arrives, including an
                        // error page, is written to downPath.
                        long total = response.body().contentLength();
                        InputStream input = response.body().byteStream();
                        BufferedInputStream bis = new BufferedInputStream(input);
                        File file = new File(downPath);
                        // FileOutputStream truncates an existing file at downPath; a missing
                        // parent folder makes it throw, which is reported through onFailed.
                        FileOutputStream output = new FileOutputStream(file);
                        byte[] buffer = new byte[1024 * 8];
                        int read;
                        double sum = 0.0;
                        while ((read = bis.read(buffer, 0, buffer.length)) != -1) {
                            output.write(buffer, 0, read);
                            sum += read;
                            // Progress is the fraction of bytes so far: with total 16384 and
                            // 8192-byte reads it reports 0.5 then 1.0; when the length is unknown
                            // total is -1 and the values are negative.
                            callBack.onProgress(sum / total);
                        }
                        output.flush();
                        output.close();
                        bis.close();
                        input.close();
                        // Success carries no result string; the file at downPath is the output.
                        callBack.onSuccess(null);
                    } catch (Exception e) {
                        // Any read or write error, including a disk error part-way, lands here and
                        // may leave a partial file at downPath.
                        callBack.onFailed(e.toString());
                    }
                }
            });
            return call;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Result callback for the text requests; on success it receives the body, on failure either
     * the exception text, the error body or a fixed message depending on the method.
     */
    public interface ReqCallBack {
        void onSuccess(String result);
        void onFailed(String errorMsg);
    }

    /**
     * Callback for downloadFile; p is a fraction of the content length, not a percentage.
     */
    public interface ReqProgCallBack {
        void onSuccess(String result);
        void onProgress(double p);
        void onFailed(String errorMsg);
    }

    /**
     * 设置服务器路径
     * @param url
     * @return
     */
    private String getServerPath(String url) {
        // Returns the URL unchanged unless it equals one of the two handled keys; a null url
        // throws NullPointerException, since a switch on a String dereferences it.
        String serverPath = url;
        switch (url) {
            // Only this key and UPLOAD_PORTRAIT change the field name, to "video" and "userimg"
            // respectively.
            case UPLOAD_VIDEO:
                serverPath = "";
                fileKeyOnServer = "video";
                break;
            case UPLOAD_PORTRAIT:
                serverPath = "";
                fileKeyOnServer = "userimg";
                break;
        }
        return serverPath;
    }

}
