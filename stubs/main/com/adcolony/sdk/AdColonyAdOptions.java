// Stand-in for AdColony's per-request ad options.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
