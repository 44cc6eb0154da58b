// Stand-in for the Yandex SDK's rating view type.
package com.yandex.mobile.ads.nativeads;

public interface Rating {
}
