// Stand-in for the mediation SDK's result of AdParamsResolver.
package com.appodeal.ads.unified.tasks;

public interface AdParamsResolverCallback<AdParamsType> {
    void onResolveSuccess(AdParamsType params);
}
