// Stand-in for the mediation SDK's factory of lifecycle networks, looked up by name.
package com.appodeal.ads;

public abstract class NetworkFactory {
    public abstract String getName();

    public abstract NetworkLifecycle createNetwork();
}
