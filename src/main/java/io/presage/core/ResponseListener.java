/*
 * Turns an HTTP reply for a RequestTask into a notifyResult or notifyError call on that task. Only
 * a 200 whose non-empty body parses into an AdRequest2 with an id equal to the task's session id
 * counts as a result. Empty, unparseable or mismatched bodies, 5xx and all other statuses become
 * errors, and transport failures from HttpClient are forwarded as they come.
 */
package io.presage.core;

import android.accounts.NetworkErrorException;
import android.util.MalformedJsonException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseListener
  implements HttpClient.Listener
{
  public final RequestTask task;
  
  public ResponseListener(RequestTask paramRequestTask)
  {
    this.task = paramRequestTask;
  }
  
  @Override
  public void onError(HttpRequest paramHttpRequest, Exception paramException, int paramInt)
  {
    // The client's error code is passed through unchanged, whereas onResponse chooses 0 or 1
    // itself.
    this.task.notifyError(this.task, paramException, paramInt);
  }
  
  @Override
  public void onResponse(HttpRequest paramHttpRequest, HttpResponse paramHttpResponse)
  {
    Integer.valueOf(paramHttpResponse.statusCode);
    Integer.valueOf(this.task.requestCode);
    int statusCode = paramHttpResponse.statusCode;
    if (statusCode == 200)
    {
      try
      {
        String body = new String(paramHttpResponse.body);
        if (!body.isEmpty())
        {
          AdRequest2 parsed = new AdResponseParser(this.task.context).parse(new JSONObject(body));
          if (parsed == null)
          {
            this.task.notifyError(this.task, new MalformedJsonException(body), 1);
            return;
          }
          new JSONObject(new String(paramHttpResponse.body)).toString(3);
          // the parsed response is accepted only when its id matches the task's session
          if ((parsed.id != null) && (!parsed.id.isEmpty()) && (parsed.id.equals(this.task.session.getId())))
          {
            this.task.notifyResult(this.task, parsed);
            return;
          }
          this.task.notifyError(this.task, new IllegalArgumentException(parsed.id), 1);
          return;
        }
        this.task.notifyError(this.task, new MalformedJsonException(body), 1);
        return;
      }
      catch (JSONException localJSONException)
      {
        // Wrapping keeps bad and empty bodies under one type, MalformedJsonException; other
        // exceptions pass through as they are.
        this.task.notifyError(this.task, new MalformedJsonException(localJSONException.getMessage()), 1);
        return;
      }
      catch (Exception localException)
      {
        this.task.notifyError(this.task, localException, 1);
        return;
      }
    }
    // A 5xx status is the only case reported with code 0; for example, 503 becomes a
    // NetworkErrorException with message "503".
    if ((statusCode >= 500) && (statusCode < 600))
    {
      this.task.notifyError(this.task, new NetworkErrorException(String.valueOf(statusCode)), 0);
      return;
    }
    // Any other status, such as 404, is reported with code 1.
    this.task.notifyError(this.task, new HttpStatusException(String.valueOf(paramHttpResponse.statusCode)), 1);
  }
}
