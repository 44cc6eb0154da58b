// Stand-in for the AppodealX exchange SDK's ad errors.
package com.meldezo.sdk;

public enum AdError {
    NoFill, InternalError, RendererNotReady
}
