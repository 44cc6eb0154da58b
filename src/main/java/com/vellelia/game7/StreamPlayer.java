/*
 * Declares controls for playing a byte stream: start, stop, pause, resume, seek, rate and
 * readiness.
 */
package com.vellelia.game7;

public interface StreamPlayer
{
    public void start();
    public void seekTo(int position);
    public void write(byte[] data);
    public boolean isReady();
    public void setRate(int rate);
    public void stop();
    public void pause();
    public void resume();
}
