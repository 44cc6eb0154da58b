/*
 * Builds an ad request body off the main thread and hands it back through a callback.
 * doInBackground calls buildPayload, which turns the request into JSON with PayloadBuilder and
 * returns its bytes, plain when the environment is "prod" and passed through PayloadCipher
 * otherwise. onPostExecute then gives the callback the request, the success flag, the bytes and
 * any caught exception.
 */
package io.presage.core;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class PayloadTask
  extends AsyncTaskBase<Void, byte[]>
{
  public static final String environment = Rng.ENVIRONMENT;
  public String appKey;
  public PayloadCallback callback;
  public Context context;
  public Exception exception;
  public AdRequest2 request;
  /**
   * Set true in the constructor and cleared only when building the payload throws.
   */
  public boolean success;
  
  public PayloadTask(Context paramContext, AdRequest2 paramAdRequest, String paramString, PayloadCallback paramPayloadCallback)
  {
    this.context = paramContext;
    this.request = paramAdRequest;
    this.appKey = paramString;
    this.callback = paramPayloadCallback;
    this.success = true;
  }
  
  public final byte[] buildPayload(AdRequest2 paramAdRequest)
    throws PayloadException, CipherException, KeyEncodingException, NoSuchAlgorithmException
  {
    JSONObject payload = new PayloadBuilder(this.context).build(paramAdRequest);
    if ("prod".equals(environment)) {
      // String.getBytes() with no argument encodes with the platform default charset.
      return payload.toString().getBytes();
    }
    // outside prod the payload is transformed with a key derived from the app key
    return new PayloadCipher().setOption(0).setKey(new KeyEncoder().setOption(1).encode(this.appKey).getBytes()).setOption(2).process(payload.toString().getBytes());
  }
  
  @Override
  public Object doInBackground(Object[] paramArrayOfObject)
  {
    byte[] payload;
    try
    {
      payload = buildPayload(this.request);
    }
    catch (Exception localException)
    {
      // Failures are recorded instead of thrown, so the callback still runs, with a null payload,
      // success false and the exception set.
      this.success = false;
      this.exception = localException;
      payload = null;
    }
    return payload;
  }
  
  @Override
  public void onPostExecute(Object paramObject)
  {
    byte[] payload = (byte[])paramObject;
    if (this.callback != null) {
      ((PayloadHandler)this.callback).onPayloadBuilt(this.request, this.success, payload, this.exception);
    }
  }
  
  public static abstract interface PayloadCallback {}
}
