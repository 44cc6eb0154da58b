// Stand-in for the mediation SDK's first step of a server-to-server answer: the body to a result.
package com.appodeal.ads.unified.tasks;

import java.net.URLConnection;

public interface AdResponseProcessor<ResponseType> {
    void processResponse(URLConnection connection, String response, AdParamsProcessorCallback<ResponseType> callback) throws Exception;
}
