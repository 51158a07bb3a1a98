package app.network;

/**
 * Informs the caller of the outcome of an HTTP request to server.
 * If the request succeeds, onResult
 * is called with the data returned; otherwise, onError is
 * called with an error message indicating the error encountered.
 */

public interface ResponseCallback {

   /**
    * Called when the data has been returned.
    * @param data The value returned from the server.
    * @throws InterruptedException
    */

   public void onResult(String data )
   throws InterruptedException;

   /**
    * Called when an error occurs.
    * @param error The error encountered.
    */

   public void onError(String error);

   /**
    * Value passed to onResult while the queue is paused.
    */
   public String getUrl();
}
