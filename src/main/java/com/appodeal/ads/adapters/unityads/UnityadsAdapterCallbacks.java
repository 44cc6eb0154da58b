package com.appodeal.ads.adapters.unityads;

/**
 * What UnityadsNetwork knows a registered adapter by; each adapter overrides the one it has.
 */
public interface UnityadsAdapterCallbacks {

    /**
     * Implementers serve as map keys in UnityadsNetwork, so their equality decides when a
     * registration is replaced. Both defaults return null.
     */
    default String getPlacementId() {
        return null;
    }

    default String getZoneName() {
        return null;
    }
}
