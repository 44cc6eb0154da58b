// Stand-in for the IronSource SDK's demand-only interstitial listener (obfuscated ISDemandOnlyInterstitialListener).
package com.ironsource.mediationsdk.g;

import com.ironsource.mediationsdk.d.b_2;

public interface g {
    // ready
    void a(String instanceId);

    // load failed
    void a(String instanceId, b_2 error);

    // opened
    void b(String instanceId);

    // closed
    void c(String instanceId);

    // show failed
    void b(String instanceId, b_2 error);

    // clicked
    void d(String instanceId);
}
