// Stand-in for the mediation SDK's result of AdResponseProcessor.
package com.appodeal.ads.unified.tasks;

import com.appodeal.ads.LoadingError;

public interface AdParamsProcessorCallback<ResponseType> {
    void onProcessSuccess(ResponseType result);

    void onProcessFail(LoadingError error);
}
