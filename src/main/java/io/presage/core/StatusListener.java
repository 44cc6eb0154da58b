/*
 * Forwards completion to the wrapped Notifier and does nothing when the Notifier is null.
 */
package io.presage.core;

public final class StatusListener implements ListenerHost.CompletionListener {
    public final Notifier source;

    public StatusListener(Notifier source) {
        this.source = source;
    }

    @Override
    public final void onComplete() {
        if (null != source) {
            source.onComplete();
        }
    }
}
