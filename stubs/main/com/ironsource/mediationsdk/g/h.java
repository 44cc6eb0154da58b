// Stand-in for the IronSource SDK's demand-only rewarded video listener (obfuscated ISDemandOnlyRewardedVideoListener).
package com.ironsource.mediationsdk.g;

import com.ironsource.mediationsdk.d.b_2;

public interface h {
    // opened
    void a(String instanceId);

    // closed
    void b(String instanceId);

    // load success
    void c(String instanceId);

    // load failed
    void a(String instanceId, b_2 error);

    // rewarded
    void d(String instanceId);

    // show failed
    void b(String instanceId, b_2 error);

    // clicked
    void e(String instanceId);
}
