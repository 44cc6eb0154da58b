/*
 * Coordinates shared IronSource interstitial state across adapters through static fields.
 * initInstances records the instance IDs the server lists, setListener binds a listener to one
 * instance and passes on the dispatcher, and releaseInstance frees that instance again. The
 * dispatcher routes each SDK event by instance ID to the bound listener. isInstanceValid gates new
 * loads on this state, and resetState clears the known instances and the loading flag but keeps
 * bound listeners.
 */
package com.appodeal.ads.adapters.ironsource;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.ironsource.interstitial.IronSourceInterstitial;
import com.appodeal.ads.adapters.ironsource.rewarded.IronSourceRewarded;
import com.appodeal.ads.adapters.ironsource.video.IronSourceVideo;
import com.appodeal.ads.unified.UnifiedInterstitial;
import com.appodeal.ads.unified.UnifiedRewarded;
import com.appodeal.ads.unified.UnifiedVideo;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.d.b_2;
import com.ironsource.mediationsdk.g.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IronSource network: makes its adapters, and shares the SDK's one interstitial listener among
 * the instances, one load at a time.
 */
public final class IronSourceNetwork {
    /**
     * Instance IDs that are allowed to load; initInstances fills this set and resetState empties
     * it.
     */
    private static final Set<String> instances = new HashSet<>();
    /**
     * The listener bound to each instance in use. An entry here makes that instance invalid until
     * releaseInstance removes it.
     */
    private static final Map<String, g> listeners = new HashMap<>();
    /**
     * Set through setLoading. While it is true, no instance is valid and isCanceled reports true.
     */
    private static boolean loading;

    public UnifiedInterstitial<IronSourceParams> createInterstitial() {
        return new IronSourceInterstitial();
    }

    public UnifiedRewarded<IronSourceParams> createRewarded() {
        return new IronSourceRewarded();
    }

    public UnifiedVideo<IronSourceParams> createVideo() {
        return new IronSourceVideo();
    }

    public static void initInstances(JSONArray ids) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            // Duplicate IDs collapse in the set, and a null array adds nothing. IDs build up
            // across calls until resetState clears them.
            instances.add(ids.optString(i));
        }
    }

    /**
     * An instance serves one ad at a time, and no load starts while another is on its way.
     */
    public static boolean isInstanceValid(String instanceId) {
        // All three conditions must hold. For example, an instance listed by initInstances that
        // still has a listener bound is rejected until releaseInstance runs.
        return !loading && instances.contains(instanceId) && !listeners.containsKey(instanceId);
    }

    public static boolean isCanceled() {
        return loading;
    }

    public static void setLoading(boolean loading) {
        IronSourceNetwork.loading = loading;
    }

    public static void setListener(String instanceId, g listener) {
        listeners.put(instanceId, listener);
        // The map entry is written before the dispatcher is passed on, so the dispatcher can
        // already find this listener.
        IronSource.a(dispatcher);
    }

    public static void releaseInstance(String instanceId) {
        // Unbinding stops events from being routed to this instance, and makes it valid again if
        // it is still listed and no load is running.
        listeners.remove(instanceId);
    }

    public static void resetState() {
        // Listeners stay bound, so an instance that still has a listener remains invalid even
        // after it is listed again.
        loading = false;
        instances.clear();
    }

    public static LoadingError toLoadingError(int code) {
        switch (code) {
            case 509:
                return LoadingError.NoFill;
            case 520:
                return LoadingError.ConnectionError;
            case 1158:
                return LoadingError.TimeoutError;
            // Any code not listed above is reported as InternalError.
            default:
                return LoadingError.InternalError;
        }
    }

    /**
     * Hands each SDK event to the listener of its instance.
     */
    private static final g dispatcher = new g() {
        @Override
        public void a(String instanceId) {
            // An event for an instance with no bound listener, for example one already released,
            // is dropped. Every method below uses the same lookup.
            g listener = listeners.get(instanceId);
            if (listener != null) listener.a(instanceId);
        }

        @Override
        public void a(String instanceId, b_2 error) {
            g listener = listeners.get(instanceId);
            if (listener != null) listener.a(instanceId, error);
        }

        @Override
        public void b(String instanceId) {
            g listener = listeners.get(instanceId);
            if (listener != null) listener.b(instanceId);
        }

        @Override
        public void c(String instanceId) {
            g listener = listeners.get(instanceId);
            if (listener != null) listener.c(instanceId);
        }

        @Override
        public void b(String instanceId, b_2 error) {
            g listener = listeners.get(instanceId);
            if (listener != null) listener.b(instanceId, error);
        }

        @Override
        public void d(String instanceId) {
            g listener = listeners.get(instanceId);
            if (listener != null) listener.d(instanceId);
        }
    };

    /**
     * Holds the instance ID and the network's config JSON for one request.
     */
    public static final class IronSourceParams {
        public final String instanceId;
        public final JSONObject config;

        public IronSourceParams(String instanceId, JSONObject config) {
            this.instanceId = instanceId;
            this.config = config;
        }
    }
}
