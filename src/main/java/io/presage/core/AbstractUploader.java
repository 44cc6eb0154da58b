/*
 * Sends either a file or a byte array to the configured URL through HttpClient, leaving subclasses
 * to supply the per-request task and to decide which status codes count as success. Both upload
 * paths check the URL and the network first and fail at once, without sending, when either is
 * missing. Otherwise they bracket the request with beginOperation and endOperation on the shared
 * session, so the session can track work in flight. File uploads report through the listener held
 * by the ResultHandler token, and byte uploads report through a ResultCallback.
 */
package io.presage.core;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public abstract class AbstractUploader {
    public Context context;
    public UploadConfig config;
    public UploadSession session;

    public abstract UploadTask createTask(Context context, UploadConfig config);
    public abstract boolean isSuccessStatus(int statusCode);

    /**
     * A null config, or a config without an endpoint, is rejected with ConfigException; session
     * may be null, and then no operation counting happens.
     */
    public AbstractUploader(Context context, UploadConfig config, UploadSession session) throws ConfigException {
        if (null == config) {
            throw new ConfigException();
        }
        if (null == config.endpoint) {
            throw new ConfigException();
        }
        this.context = context;
        this.config = config;
        this.session = session;
    }

    public void upload(final FileRecord item, final RequestToken token) {
        item.path.getName();
        try {
            // These early failures return before beginOperation, so no matching endOperation is
            // needed.
            if (config.url == null || config.url.isEmpty()) {
                reportFailure(token, item, new HttpStatusException(), 0);
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                reportFailure(token, item, new HttpStatusException(), 0);
                return;
            }

            // Each exit after this point (response, error or missing file) calls endOperation once
            // to balance this increment.
            beginOperation();

            HttpRequest request = new HttpRequest(config.url,
                    HttpRequest.METHOD_UPLOAD,
                    createTask(context, config),
                    new FileInputStream(item.path));

            HttpClient.send(config.endpoint, false, request, new HttpClient.Listener() {
                @Override
                public void onResponse(HttpRequest request, HttpResponse response) {
                    Integer.valueOf(response.statusCode);
                    endOperation();
                    // A rejected status becomes an HttpStatusException whose message is the code,
                    // for example "500", while the status argument stays 0.
                    if (isSuccessStatus(response.statusCode)) {
                        reportSuccess(token, item);
                    } else {
                        reportFailure(token, item, new HttpStatusException(String.valueOf(response.statusCode)), 0);
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception exception, int statusCode) {
                    exception.getMessage();
                    endOperation();
                    reportFailure(token, item, exception, statusCode);
                }
            });
        } catch (FileNotFoundException ex) {
            // The FileInputStream constructor throws only after beginOperation ran, so the count
            // must be released here too.
            endOperation();
            ex.getMessage();
            reportFailure(token, item, ex, 0);
        }
    }

    public void uploadBytes(final byte[] data, final ResultCallback callback) {
        // Reading data.length here means a null array throws NullPointerException before any check
        // or callback.
        Integer.valueOf(data.length);

        if (config.url == null || config.url.isEmpty()) {
            deliverResult(callback, data, false, new HttpStatusException(), 0);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            deliverResult(callback, data, false, new HttpStatusException(), 0);
            return;
        }

        beginOperation();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        HttpRequest request = new HttpRequest(config.url,
                HttpRequest.METHOD_UPLOAD,
                createTask(context, config),
                inputStream);

        HttpClient.send(config.endpoint, false, request, new HttpClient.Listener() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                Integer.valueOf(response.statusCode);
                endOperation();
                if (isSuccessStatus(response.statusCode)) {
                    // On success the error is null and the status code is 0.
                    deliverResult(callback, data, true, null, 0);
                } else {
                    deliverResult(callback, data, false, new HttpStatusException(String.valueOf(response.statusCode)), 0);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception exception, int statusCode) {
                exception.getMessage();
                endOperation();
                deliverResult(callback, data, false, exception, statusCode);
            }
        });
    }

    // Counts running operations; the first one may schedule the session alarm.
    public final void beginOperation() {
        UploadSession session = this.session;
        if (session != null) {
            session.operationCount++;
            Integer.valueOf(session.operationCount);
            // The alarm is scheduled only in mode 1 and only when the count has just gone from 0
            // to 1, so with two overlapping uploads only the first schedules it.
            if (session.options.getMode() == 1 && session.operationCount == 1) {
                Context context = session.context;
                SessionOptions options = session.options;
                SessionAlarm.schedule(context, options.tag, options.getDelay(), false, new SessionAlarmListener(session));
            }
        }
    }

    /**
     * The session's own endOperation handles the release; nothing happens without a session.
     */
    public final void endOperation() {
        if (session != null) {
            session.endOperation();
        }
    }

    public final void deliverResult(ResultCallback callback, byte[] data, boolean success, Exception error, int statusCode) {
        if (callback != null) {
            callback.onResult(data, success, error, statusCode);
        }
    }

    public final void reportSuccess(RequestToken token, FileRecord item) {
        // Any non-null token must be a ResultHandler or the cast throws ClassCastException;
        // reportFailure passes only the item and exception on, dropping statusCode.
        if (token != null) {
            ((ResultHandler) token).listener.success(item);
        }
    }

    public final void reportFailure(RequestToken token, FileRecord item, Exception ex, int statusCode) {
        if (token != null) {
            ((ResultHandler) token).listener.failure(item, ex);
        }
    }

    public interface RequestToken {
    }

    /**
     * The callback gets back the original array along with the outcome; error is null on success,
     * and statusCode is 0 unless the client error supplied one.
     */
    public interface ResultCallback {
        void onResult(byte[] data, boolean success, Exception error, int statusCode);
    }
}
