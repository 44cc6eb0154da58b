// Stand-in for the mediation SDK's second step of a server-to-server answer: a result to ad parameters.
package com.appodeal.ads.unified.tasks;

public interface AdParamsResolver<ResponseType, AdParamsType> {
    void processResponse(ResponseType response, AdParamsResolverCallback<AdParamsType> callback) throws Exception;
}
