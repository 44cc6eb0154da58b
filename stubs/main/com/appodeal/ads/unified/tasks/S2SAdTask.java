// Stand-in for the mediation SDK's server-to-server markup request: fetches a URL in the background and hands the result to the main thread.
package com.appodeal.ads.unified.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.vast.UnifiedVastNetworkParams;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.TaskRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class S2SAdTask<ResponseType, AdParamsType> implements Runnable {
    public interface Callback<AdParamsType> {
        void onSuccess(Context context, AdParamsType params);

        void onFail(LoadingError error);
    }

    private final Context context;
    private final String url;
    protected final RestrictedData restrictedData;
    private final AdResponseProcessor<ResponseType> responseProcessor;
    private final AdParamsResolver<ResponseType, AdParamsType> paramsResolver;
    private final Callback<AdParamsType> callback;

    public S2SAdTask(Context context, String url, RestrictedData restrictedData, AdResponseProcessor<ResponseType> responseProcessor, AdParamsResolver<ResponseType, AdParamsType> paramsResolver, Callback<AdParamsType> callback) {
        this.context = context;
        this.url = url;
        this.restrictedData = restrictedData;
        this.responseProcessor = responseProcessor;
        this.paramsResolver = paramsResolver;
        this.callback = callback;
    }

    public void start() {
        TaskRunner.executor.execute(this);
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            prepareUrlConnection(context, connection);
            processServerResult(connection);
        } catch (SocketTimeoutException e) {
            notifyFail(LoadingError.TimeoutError);
        } catch (IOException e) {
            Log.log(e);
            notifyFail(LoadingError.ConnectionError);
        } catch (Exception e) {
            Log.log(e);
            notifyFail(LoadingError.InternalError);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected void prepareUrlConnection(Context context, HttpURLConnection connection) throws Exception {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
    }

    protected void processServerResult(URLConnection connection) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream stream = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        processServerResult(connection, body.toString("UTF-8"));
    }

    protected void processServerResult(URLConnection connection, String response) throws Exception {
        responseProcessor.processResponse(connection, response, new AdParamsProcessorCallback<ResponseType>() {
            @Override
            public void onProcessSuccess(ResponseType result) {
                try {
                    paramsResolver.processResponse(result, new AdParamsResolverCallback<AdParamsType>() {
                        @Override
                        public void onResolveSuccess(final AdParamsType params) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(context, params);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Log.log(e);
                    notifyFail(LoadingError.InternalError);
                }
            }

            @Override
            public void onProcessFail(LoadingError error) {
                notifyFail(error);
            }
        });
    }

    protected void notifyFail(final LoadingError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(error);
            }
        });
    }

    // A blank body is no fill; any other body is the markup.
    private static final AdResponseProcessor<String> MARKUP = new AdResponseProcessor<String>() {
        @Override
        public void processResponse(URLConnection connection, String response, AdParamsProcessorCallback<String> callback) {
            if (TextUtils.isEmpty(response) || TextUtils.getTrimmedLength(response) == 0) {
                callback.onProcessFail(LoadingError.NoFill);
            } else {
                callback.onProcessSuccess(response);
            }
        }
    };

    public static void requestMraid(Context context, String url, final UnifiedMraidNetworkParams params, UnifiedAdCallback adCallback, Callback<UnifiedMraidNetworkParams> callback) {
        new S2SAdTask<>(context, url, params.restrictedData, MARKUP, new AdParamsResolver<String, UnifiedMraidNetworkParams>() {
            @Override
            public void processResponse(String markup, AdParamsResolverCallback<UnifiedMraidNetworkParams> resolverCallback) {
                resolverCallback.onResolveSuccess(new UnifiedMraidNetworkParams.Builder(params).setAdm(markup).build());
            }
        }, callback).start();
    }

    public static void requestVast(Context context, String url, final UnifiedVastNetworkParams params, UnifiedAdCallback adCallback, Callback<UnifiedVastNetworkParams> callback) {
        new S2SAdTask<>(context, url, params.restrictedData, MARKUP, new AdParamsResolver<String, UnifiedVastNetworkParams>() {
            @Override
            public void processResponse(String markup, AdParamsResolverCallback<UnifiedVastNetworkParams> resolverCallback) {
                resolverCallback.onResolveSuccess(new UnifiedVastNetworkParams(params, markup));
            }
        }, callback).start();
    }
}
