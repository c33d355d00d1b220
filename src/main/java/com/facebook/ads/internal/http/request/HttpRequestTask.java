/*
 * Runs one HttpRequest off the main thread through AsyncTask. startRequest wraps the request in an
 * array and executes it, and doInBackground hands it to the sender. The listener then gets
 * onResponse with the result. A failure stores its exception in a field and cancels the task, so
 * onCancelled reports the error through onError instead of onPostExecute.
 */
package com.facebook.ads.internal.http.request;

import android.os.AsyncTask;

import com.safedk.android.internal.partials.ThreadBridge;
import com.safedk.android.utils.Logger;

public class HttpRequestTask
    extends AsyncTask
    implements RequestExecutor {

  private HttpRequestSender sender;
  private ResponseListener listener;
  /**
   * Written on the background thread by executeRequest and read afterwards in onCancelled. It
   * stays null if the task was cancelled by other means.
   */
  private Exception exception;

  public HttpRequestTask(HttpRequestSender sender, ResponseListener listener) {
    super();
    this.sender = sender;
    this.listener = listener;
  }

  // Reports the thread start to SafeDK before handing off to AsyncTask.execute
  private AsyncTask executeWithThreadReport(Object[] params) {
    Logger.d("FacebookAudienceNetworkThread|SafeDK: Partial-Thread> Lcom/facebook/ads/internal/i/a/h;->safedk_asynctask_h_asyncTaskExecute_81471a6e9d02027d27dcde92b83c20fc([Ljava/lang/Object;)Landroid/os/AsyncTask;");
    ThreadBridge.sendThreadReport("com.facebook.ads");
    return super.execute(params);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return executeRequest((HttpRequest[]) params);
  }

  protected HttpResponse executeRequest(HttpRequest... args) {
    try {
      // Only the first request is sent and any extra ones are ignored. An empty or null array goes
      // to the catch as a failure.
      if (args != null && args.length > 0) {
        HttpRequest request = args[0];
        return sender.send(request);
      } else {
        throw new IllegalArgumentException("DoHttpRequestTask takes exactly one argument of " +
            "type HttpRequest");
      }
    } catch (final Exception e) {
      exception = e;
      // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, and that is how the
      // stored exception reaches the listener.
      this.cancel(true);
      return null;
    }
  }

  @Override
  public void startRequest(HttpRequest request) {
    executeWithThreadReport(new HttpRequest[]{request});
  }

  @Override
  protected void onPostExecute(Object resp) {
    deliverResponse((HttpResponse) resp);
  }


  @Override
  protected void onCancelled() {
    listener.onError(exception);
  }

  protected void deliverResponse(HttpResponse response) {
    listener.onResponse(response);
  }
}
