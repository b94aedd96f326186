/*
 * Base class for one HTTP request. Subclasses supply the method, body type, params, URL, tag and
 * result handler, and doRequest builds and sends an okhttp call from them. Before each send,
 * initRequest fills the fields and the shared params map. A POST then branches on the type into a
 * JSON, file or multipart body, while a GET turns the map into query parameters. One Callback
 * receives every outcome and, on success, dispatches on which Complete* interface the handler
 * implements. Calls are either enqueued on okhttp threads or executed on the calling thread, and
 * can be cancelled by tag.
 */
package com.ralranix.ieye.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.ralranix.ieye.util.IEyeHelper;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class OkHttpRequest {

    public static final String HTTP_TYPE_FORM = "FORM";
    public static final String HTTP_TYPE_JSON = "JSON";
    public static final String HTTP_TYPE_BYTE = "BYTE";
    public static final String HTTP_TYPE_FILE = "FILE";
    public static final String HTTP_TYPE_MUTILPART = "MUTILPART";

    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";

    public static final String TAG = OkHttpRequest.class.getSimpleName();

    private String mUrl;
    private String mBaseUrl;
    private String mType;
    private String mMethod;
    /**
     * Filled by toHttpRequestParams on every send without being cleared first. JSON bodies are
     * stored under the key HTTP_TYPE_JSON and file bodies under HTTP_TYPE_FILE. For multipart and
     * GET, each entry becomes a part or a query parameter.
     */
    private Map<String, Object> map = new HashMap<>();

    protected abstract String toHttpMethod();

    protected abstract String toHttpType();

    protected abstract void toHttpRequestHeader(Map<String, String> map);

    protected abstract void toHttpRequestParams(Map<String, Object> map);

    protected abstract String toRequestURL();

    protected abstract String requestTag();

    /**
     * The callback calls this again at every check, so the instanceof tests and casts assume each
     * call returns the same handler.
     */
    protected abstract HttpResponse jsonResponseHandler();

    /**
     * A non-empty return value is sent verbatim as the authorization header; null or empty sends
     * none.
     */
    protected String basicAuth() {
        return null;
    }

    /**
     * Override to send through another client; cancelCallWithTag searches this same client.
     */
    protected okhttp3.OkHttpClient client() {
        return OkHttpClient.getClient();
    }

    /**
     * 自定义转换器
     */
    public ValueFilter filter = new ValueFilter() {
        public Object process(Object obj, String s, Object v) {
            return (v==null)?"":v;
        }
    };

    /**
     * Wraps the handler from jsonResponseHandler in an okhttp Callback, then sends with it.
     */
    public void doRequest(boolean isAsync) {
        Callback handler = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no response, so error gets null headers, status 500 and
                // an empty message.
                if (jsonResponseHandler() != null)
                    jsonResponseHandler().error(e, null, 500, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful accepts any 2xx code, which is wider than NetResult.isSuccess.
                if (response != null && response.isSuccessful()) {
                    // Logs the round trip; a request sent at 1000 ms and answered at 1250 ms logs
                    // "cost time : 250 ms".
                    Logger.d(String.format(IEyeHelper.INSTANCE.getLocale(),"cost time : %s ms",response.receivedResponseAtMillis() - response.sentRequestAtMillis()));

                    if (jsonResponseHandler() != null) {
                        // The first matching interface wins, and the body can be read only once,
                        // so each branch consumes it at most once.
                        if (jsonResponseHandler() instanceof CompleteObjectBlock) {

                            Object object = JSON.parseObject(response.body().string(), jsonResponseHandler().getParseClazz());

                            ((CompleteObjectBlock) jsonResponseHandler()).complete(object);
                        } else if (jsonResponseHandler() instanceof CompleteArrayBlock) {
                            // Same as the object case, but fastjson parses a JSON array into a
                            // list of getParseClazz elements.
                            List<Object> objects = JSON.parseArray(response.body().string(), jsonResponseHandler().getParseClazz());

                            ((CompleteArrayBlock) jsonResponseHandler()).complete(objects);
                        } else if (jsonResponseHandler() instanceof CompleteParseBlock) {
                            ((CompleteParseBlock) jsonResponseHandler()).parse(response.body().string());
                        } else if (jsonResponseHandler() instanceof CompleteResponseBlock) {
                            ((CompleteResponseBlock) jsonResponseHandler()).parse(response);
                        }

                    }
                } else if (jsonResponseHandler() != null) {
                    // Non-2xx responses pass the headers, HTTP code and reason phrase to error.
                    jsonResponseHandler().error(new Exception(response.body().toString()), response.headers(), response.code(), response.message());
                }
                // Closing happens after the handler returns, so a CompleteResponseBlock must
                // finish reading the response inside parse.
                response.close();
            }
        };
        doRequest(handler, isAsync);
    }

    public void doRequest()
    {
        // Defaults to asynchronous sending.
        doRequest(true);
    }
    /**
     * In synchronous mode execute blocks, and the callback runs on the calling thread before this
     * returns.
     */
    public void doRequest(Callback handler, boolean isAsync) {
        // Must run first, because it sets mMethod, mType, mUrl and the params that every branch
        // below reads.
        initRequest();

        Request.Builder builder = new Request.Builder();

        if (!TextUtils.isEmpty(basicAuth())) {
            builder.addHeader("authorization", basicAuth());
        }

        // The method check ignores case, so "post" also matches. A method other than GET or POST
        // sends nothing.
        if (HTTP_METHOD_POST.equalsIgnoreCase(mMethod)) {
            // toHttpType must not return null for a POST, since switching on a null String throws
            // NullPointerException. FORM and BYTE have no case here, so a POST with either type
            // sends nothing.
            switch (mType) {
                case HTTP_TYPE_JSON: {
                    // The params map must hold a String under HTTP_TYPE_JSON for this cast.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (String) map.get(HTTP_TYPE_JSON));
                    builder.url(mUrl).tag(requestTag()).post(body);

                    Logger.d(mUrl);
                    Logger.json(String.valueOf(map.get(HTTP_TYPE_JSON)));


                    // Asynchronous: okhttp runs the callback on its own thread once the call
                    // finishes.
                    if (isAsync) {
                        client().newCall(builder.build()).enqueue(handler);
                    } else {
                        Call call = client().newCall(builder.build());
                        try {
                            Response response = call.execute();
                            // The synchronous path reuses the same callback, so both modes report
                            // results the same way.
                            handler.onResponse(call, response);
                        } catch (IOException e) {
                            handler.onFailure(call, e);
                            e.printStackTrace();
                        }
                    }

                    break;
                }
                case HTTP_TYPE_FILE: {
                    // The File stored under HTTP_TYPE_FILE becomes the whole raw body.
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), (File) map.get(HTTP_TYPE_FILE));
                    okhttp3.OkHttpClient client = client();
                    builder.url(mUrl).tag(requestTag()).post(body);
                    if (isAsync) {
                        client.newCall(builder.build()).enqueue(handler);
                    } else {
                        Call call = client.newCall(builder.build());
                        try {
                            Response response = call.execute();
                            handler.onResponse(call, response);
                        } catch (IOException e) {
                            handler.onFailure(call, e);
                            e.printStackTrace();
                        }
                    }


                    break;
                }
                case HTTP_TYPE_MUTILPART: {
                    MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);

                    // File values become parts named "file" that carry their own file name. Every
                    // other value must be a String and becomes a text field under its key.
                    for (Map.Entry<String, Object> entry : map.entrySet()) {

                        if (entry.getValue() instanceof File) {
                            requestBodyBuilder.addFormDataPart("file", ((File) entry.getValue()).getName(), RequestBody.create(MediaType.parse("application/octet-stream"), (File) entry.getValue()));
                        } else {
                            requestBodyBuilder.addFormDataPart(entry.getKey(), (String) entry.getValue());
                        }
                    }

                    okhttp3.OkHttpClient client = client();
                    builder.url(mUrl).tag(requestTag()).post(requestBodyBuilder.build());

                    if (isAsync) {
                        client.newCall(builder.build()).enqueue(handler);
                    } else {
                        Call call = client.newCall(builder.build());
                        try {
                            Response response = call.execute();
                            handler.onResponse(call, response);
                        } catch (IOException e) {
                            handler.onFailure(call, e);
                            e.printStackTrace();
                        }
                    }

                    break;
                }
            }
        } else if (HTTP_METHOD_GET.equalsIgnoreCase(mMethod)) {
            // GET ignores the body type and sends every map entry as a query parameter.
            String url = appendParams(mUrl, map);

            Logger.d(url);

            builder.tag(requestTag()).url(url);

            okhttp3.OkHttpClient client = client();

            if (isAsync) {
                client.newCall(builder.build()).enqueue(handler);
            } else {
                Call call = client.newCall(builder.build());

                try {
                    Response response = call.execute();
                    handler.onResponse(call, response);
                } catch (IOException e) {
                    handler.onFailure(call, e);
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * mBaseUrl must be set before getURL, which reads it. All values are fetched again on every
     * send, so a subclass may return different ones each time.
     */
    private void initRequest() {
        mBaseUrl = IEyeHelper.INSTANCE.getHostUrl();
        mMethod = toHttpMethod();
        toHttpRequestParams(map);
        mType = toHttpType();
        mUrl = getURL();
    }

    /**
     * A path beginning with "http", which includes "https", is used as is. Any other path is
     * appended to the host URL, so "/api/x" becomes the host URL followed by "/api/x".
     */
    private String getURL() {
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(toRequestURL()) && toRequestURL().startsWith("http")) {
            stringBuilder.append("");
        } else {
            stringBuilder.append(mBaseUrl);
        }

        stringBuilder.append(toRequestURL());
        return stringBuilder.toString();
    }

    /**
     * @param baseUrl 根路 径
     * @param params  参数
     */
    private String appendParams(String baseUrl, Map<String, Object> params) {
        // A null URL, or null or empty params, returns the URL unchanged.
        if (baseUrl == null || params == null || params.isEmpty()) {
            return baseUrl;
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // Each value goes through toString, so it must be non-null. Uri.Builder encodes keys
            // and values, so key q with value "a b" yields ?q=a%20b.
            builder.appendQueryParameter(key, params.get(key).toString());
        }
        return builder.build().toString();
    }

    /**
     * Posts the feedback to the main looper, so a NetResult built on an okhttp thread reaches UI
     * code on the main thread.
     */
    protected void runOnUiThread(final IFeedBack feedBack, final NetResult netResult) {

        Looper looper = Looper.getMainLooper();

        Handler handler = new Handler(looper);

        handler.post(new Runnable() {
            @Override
            public void run() {
                feedBack.feedBack(netResult);
            }
        });

    }

    /**
     * Searches queued calls first, then running ones, on the client from client(), and cancels
     * each whose request tag equals the given tag.
     */
    public void cancelCallWithTag(String tag) {
        okhttp3.OkHttpClient client = client();
        for (Call call : client.dispatcher().queuedCalls()) {
            // Calls sent by doRequest carry the requestTag value, so passing that same string
            // cancels them.
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }

}
