/*
 * Runs a server-to-server Inneractive ad request whose result is the raw response string. execute
 * builds the task with a ResponseProcessor and ParamsResolver and starts it. Requests carry the
 * user agent and IP from the restricted data as headers. When a positive minScore is given, the
 * body is read here while the download speed is measured, and a response that arrives too slowly
 * is rejected; otherwise the base class processes the result.
 */
package com.appodeal.ads.adapters.inneractive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.unified.tasks.AdParamsProcessorCallback;
import com.appodeal.ads.unified.tasks.AdParamsResolver;
import com.appodeal.ads.unified.tasks.AdParamsResolverCallback;
import com.appodeal.ads.unified.tasks.AdResponseProcessor;
import com.appodeal.ads.unified.tasks.S2SAdTask;
import com.appodeal.ads.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;

public class InneractiveServerAdTask extends S2SAdTask<String, String> {
    /**
     * Minimum download speed in bytes per millisecond; null or a value of 0 or less turns the
     * speed check off.
     */
    private Integer minScore;

    public static void execute(Context context, String s2SUrl, RestrictedData restrictedData, Callback<String> callback, Integer minScore) {
        ResponseProcessor processor = new ResponseProcessor();
        ParamsResolver resolver = new ParamsResolver();
        new InneractiveServerAdTask(context, s2SUrl, restrictedData, processor, resolver, callback, minScore).start();
    }

    InneractiveServerAdTask(Context context, String s2sUrl, RestrictedData restrictedData, AdResponseProcessor<String> responseProcessor, AdParamsResolver<String, String> paramsResolver, Callback<String> callback, Integer minScore) {
        super(context, s2sUrl, restrictedData, responseProcessor, paramsResolver, callback);
        this.minScore = minScore;
    }

    @Override
    protected void prepareUrlConnection(Context context, HttpURLConnection connection) throws Exception {
        super.prepareUrlConnection(context, connection);

        String httpAgent = restrictedData.getHttpAgent(context);
        if (httpAgent != null) {
            // The user agent is URL-encoded as UTF-8 before being set as a header.
            connection.setRequestProperty("User-Agent", URLEncoder.encode(httpAgent, "utf-8"));
        }

        String ip = restrictedData.getIp();
        if (ip != null) {
            connection.setRequestProperty("IP", ip);
        }
    }

    @Override
    protected void processServerResult(URLConnection urlConnection) throws Exception {
        if (minScore != null && minScore > 0) {
            // The body is read here rather than by the base class so its speed can be measured;
            // null means reading failed.
            Pair<String, Integer> response = readResponse(urlConnection.getInputStream());
            if (response == null) {
                notifyFail(LoadingError.InternalError);
                return;
            }

            Integer speed = response.second;
            if ("NoAd".equals(response.first)) {
                notifyFail(LoadingError.NoFill);
            } else if (speed < minScore) {
                notifyFail(LoadingError.Canceled);
            } else {
                // Hands the already-read body to the two-argument overload, since the stream has
                // been consumed.
                processServerResult(urlConnection, response.first);
            }
        } else {
            super.processServerResult(urlConnection);
        }
    }

    // Reads the whole body and measures the download speed in bytes per millisecond.
    private static Pair<String, Integer> readResponse(InputStream is) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            long start = System.currentTimeMillis();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            int textLength = 0;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                // Counts bytes of line content in the platform default charset; line terminators
                // are dropped and not counted.
                textLength += line.getBytes().length;
            }
            long finish = System.currentTimeMillis();
            // A read within the same millisecond is treated as taking 1 ms, so the division never
            // divides by zero.
            if (finish == start) {
                finish++;
            }
            // The division is on whole numbers, so the speed is already truncated before rounding:
            // 1499 bytes in 4 ms gives 374.
            int speed = Math.round(textLength / (finish - start));

            return new Pair<>(result.toString(), speed);
        } catch (Exception e) {
            Log.log(e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.log(e);
                }
            }
        }
    }

    static final class ResponseProcessor implements AdResponseProcessor<String> {

        @Override
        public void processResponse(URLConnection urlConnection,
                                    String response,
                                    AdParamsProcessorCallback<String> callback) throws Exception {
            // A null, empty or whitespace-only body, or the literal "NoAd", is treated as NoFill.
            if (!"NoAd".equals(response) && !TextUtils.isEmpty(response) && TextUtils.getTrimmedLength(response) != 0) {
                assert response != null;
                callback.onProcessSuccess(response);
            } else {
                callback.onProcessFail(LoadingError.NoFill);
            }
        }
    }

    static final class ParamsResolver implements AdParamsResolver {

        @Override
        public void processResponse(Object params, AdParamsResolverCallback callback) throws Exception {
            // The resolver passes the processed response through unchanged, cast to String.
            callback.onResolveSuccess((String) params);
        }
    }
}
