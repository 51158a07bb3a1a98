/*
 * Runs a single background worker that sends queued GET requests one at a time and hands each
 * reply to the ResponseCallback enqueued with its URL. enqueue appends to two parallel vectors and
 * notifies the worker. The worker removes the head pair, rewrites the query string into an
 * inverted, Base64-encoded PHPsesionID parameter, opens the connection and reads the body, then
 * decodes it with decodeReply before calling onResult or onError. Session values held in static
 * fields (a token cut from the body, a cookie and a header) are captured from each OK reply and
 * sent with later requests. stop() lets the worker finish what is queued and then exit.
 */
package app.network;

import app.ui.GameDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequestQueue implements Runnable {

   /**
    * Read by the worker outside the lock, hence volatile; once set, the worker finishes queued
    * requests, stops delivering onResult, and exits when the queue is empty.
    */
   private volatile boolean stopped = false;

   /**
    * Parallel queues: the URL at index n belongs to the callback at index n, so enqueue and the
    * worker add and remove them together under this object's lock.
    */
   private Vector  httpRequests = new Vector();
   private Vector  callbacks    = new Vector();

   /**
    * Milliseconds the worker sleeps before answering a request taken while paused.
    */
   public static int retryDelay = 3000;

   public static boolean paused = false;

   /**
    * Prepended to the status code and message when the server answers with anything other than
    * 200.
    */
   public static String errorPrefix = "";

   /**
    * Running totals: the sent count adds the length of the queued URL rather than the rewritten
    * request URL, and the received count adds body characters before the session token is cut out.
    */
   private static int bytesSent = 0;
   private static int bytesReceived = 0;

   /**
    * Captured from successful replies and reused on later requests: gameSession goes out as the
    * x-gamesession header, sessionCookie as the Cookie header, and sessionToken is spliced into
    * the query ahead of PHPsesionID.
    */
   private static String gameSession = null;
   private static String sessionCookie = null;
   private static String sessionToken = null;

   private static String  sessionHeader = "x-gamesession";

   /**
    * Cleared here whenever a request fails, except for I/O failures on purchase URLs.
    */
   public static boolean  serverAvailable = true;

   public static HttpRequestQueue instance;

   /**
    * Counts consecutive timeout results; it returns to zero on the first non-null result without
    * "timeout", and once it passes 12 the next OK reply is turned into an error.
    */
   private static int timeoutCount = 0;

   // reusable string buffer to avoid previous many reallocations
   private static StringBuffer decodeBuffer;

   /**
    * Create HttpRequestQueue instance
    */

   public HttpRequestQueue() {

      // Each construction replaces the static instance and starts its own worker thread, which
      // blocks in wait() until enqueue() notifies it.
      HttpRequestQueue.instance = this;

      decodeBuffer = new StringBuffer();

      // Create new thread for it
      (new Thread(this)).start();
   }

   /**
    * Add a new request to the HTTP queue for processing, and return. The
    * worker thread will try to establish a connection to the URL, and
    * will notify onResult() or onError as needed.
    *
    * @return nothing
    * @param URL         URL to return data from
    * @param callback    Interface to onResult() or onError, which will be
    *                    called when the thread returns / fails
    */
   public synchronized final void enqueue(String URL,
         ResponseCallback callback) {
      // Enqueue the connection request
      httpRequests.addElement(URL);
      callbacks.addElement(callback);

      // Wake up the thread if it is waiting
      notify();
   }

   public final void run() {

      HttpConnection  httpConn;
      InputStream     istrm;
      String          result;
      long            length;
      int             responseCode;
      int             ch;
      String          url;
      String          requestUrl;
      ResponseCallback callback;
      boolean         processing;
      String          errorMessage;
      boolean         failed;

      while (true) {

         // Cleared each pass so that a wake-up without a request, after stop(), skips the request
         // handling below.
         url      = null;
         callback = null;

         // Go on while the queue runs, and after stop() while it holds requests
         if (!stopped || httpRequests.size() > 0) {
             // Get the next data request in the queue
             synchronized (this) {

                 processing = true;

                 // Block if the queue is empty
                 while (httpRequests.size() == 0) {
                     try {
                         wait();
                     } catch (InterruptedException ignore) {}

                     // Quit if we woke on stop()
                     if (stopped) {
                         // Leaves the wait loop without a request; the outer loop then exits if
                         // the queue is still empty, or takes a request that arrived meanwhile on
                         // its next pass.
                         processing = false;
                         break;
                     }
                 }

                 if (processing) {
                     // A request is waiting, remove from both queues
                     url      = (String)httpRequests.elementAt(0);
                     callback = (ResponseCallback)callbacks.elementAt(0);
                     httpRequests.removeElementAt(0);
                     callbacks.removeElementAt(0);
                 }
             }
         }
         else {
             break;
         }

         // Try to access it
         if (url != null) {

            if (!paused) {

               httpConn     = null;
               istrm        = null;
               result       = null;
               responseCode = -1;
               errorMessage = null;
               failed       = false;

               try {
                   // The query is sent with its bytes inverted and encoded as PHPsesionID
                   byte[] query = url.substring(url.indexOf("?") + 1, url.length()).getBytes();

                   for (int i = 0; i < query.length; i++) {
                       query[i] ^= 0xffffffff;
                   }

                   // Keeps the base up to and including the '?'; with no '?' this is empty.
                   requestUrl = url.substring(0, url.indexOf("?") + 1);

                   // The token cut from an earlier reply body goes first, separated from
                   // PHPsesionID by '&'.
                   if (sessionToken != null) {
                       requestUrl += sessionToken + "&";
                   }

                   // Produces the same PHPsesionID=value= form that decodeReply reads from
                   // replies, where the value runs up to the first '='.
                   requestUrl += "PHPsesionID=" + new String(Base64Codec.encode(query)) + "==";

                    /**
                     * Try the MDS connection suffixes first, then fall back
                     * to a plain connection.
                     */
                    if(GameDisplay.useMdsConnection) {
                        // Tries the two MDS-routed suffixes in turn, and only if both opens throw
                        // uses the bare URL, whose failure goes to the outer handlers.
                        try {
                             httpConn = (HttpConnection) Connector.open(requestUrl +
                                     ";deviceside=false;ConnectionType=mds-public",
                                 Connector.READ_WRITE, true);

                        } catch (Exception e) {
                            try {
                                httpConn = (HttpConnection) Connector.open(requestUrl + ";deviceside=false",
                                        Connector.READ_WRITE, true);
                            } catch (Exception e2) {
                                httpConn = (HttpConnection)Connector.open(requestUrl,
                                                                Connector.READ_WRITE,
                                                                true);
                            }
                        }
                    }
                    else {
                        httpConn = (HttpConnection)Connector.open(requestUrl,
                                                        Connector.READ_WRITE,
                                                        true);
                    }

                    bytesSent += url.length();

                    httpConn.setRequestMethod(HttpConnection.GET);
                    httpConn.setRequestProperty("Connection", "close");
                    httpConn.setRequestProperty("Accept-Charset", "ISO-8859-1");

                    if (sessionCookie != null) {
                        httpConn.setRequestProperty("Cookie", sessionCookie);
                    }

                    if (gameSession != null) {
                        httpConn.setRequestProperty(HttpRequestQueue.sessionHeader, gameSession);
                    }

                    // The input stream is opened before the status is read; both stream and
                    // connection are closed in finally whatever the outcome.
                    istrm        = httpConn.openInputStream();
                    responseCode = httpConn.getResponseCode();

                    if (HttpConnection.HTTP_OK == responseCode) {
                        // These locals shadow the static fields and are copied into them only
                        // after the body is read and decoded, so a failure while reading keeps the
                        // old session values.
                        String sessionCookie = HttpRequestQueue.findSessionCookie(httpConn);

                        String sessionId = HttpRequestQueue.findSessionHeader(httpConn);

                        {
                            StringBuffer sb;
                            // A positive Content-Length only presizes the buffer; the body is read
                            // byte by byte to end of stream, each byte becoming one char.
                            length = httpConn.getLength();

                            if (length > 0) {
                                sb = new StringBuffer((int)length);
                            }
                            else {
                                sb = new StringBuffer();
                            }

                            while ((ch = istrm.read()) != -1) {
                                sb.append((char)ch);
                            }

                            bytesReceived += sb.length();

                            {
                                int  startIdx = 0;
                                int  endIdx   = 0;

                                final String pattern = HttpRequestQueue.sessionHeader;

                                // Cuts the first session token out of the body: for
                                // "abx-gamesession=5;cd" the token becomes "x-gamesession=5", the
                                // pattern through the ';' is deleted, and "abcd" is left to
                                // decode.
                                startIdx = sb.toString().indexOf(pattern);
                                endIdx   = sb.toString().indexOf(";", startIdx);

                                if ((startIdx > -1) && (endIdx > -1)) {
                                    sessionToken = sb.toString().substring(startIdx, endIdx);
                                    sb.delete(startIdx, endIdx + 1);
                                }
                            }

                            result = HttpRequestQueue.decodeReply(sb.toString());
                        }

                        if (sessionId != null) {
                            HttpRequestQueue.gameSession = sessionId;
                        }

                        if (sessionCookie != null) {
                            HttpRequestQueue.sessionCookie = sessionCookie;
                        }

                        // From the 13th counted timeout on, an OK reply is reported as a re-login
                        // error instead of being delivered.
                        if (timeoutCount > 12) {

                            errorMessage = "An error has occurred. Please exit the game and re-login.";

                            failed = true;
                        }
                        else {
                           // A pending status is delivered as the timeout result; the worker then
                           // sleeps 15 seconds, holding up every queued request, and an interrupt
                           // during that sleep lands in the generic handler as a failure.
                           if (result.indexOf("status-pending") != -1) {

                               result = "spin6~timeout";

                               timeoutCount++;

                               Thread.sleep(15000);
                           }
                        }
                    }
                    else {
                        errorMessage = errorPrefix + Integer.toString(responseCode) +
                                                " " + httpConn.getResponseMessage();

                        failed = true;
                    }
               }
               catch (IOException ioCausingTimeout) {

                   // An I/O failure on a purchase URL becomes a timeout result instead of an
                   // error; other URLs fail with no message and mark the server unavailable.
                   if (url.indexOf("purchase") != -1) {
                       result = "spin6~timeout";

                       timeoutCount++;
                   }
                   else {
                        // Report the failure without a message
                        errorMessage = null;
                        serverAvailable = false;
                        failed = true;
                   }
               }

               catch (Exception causingException) {
                   // Report the failure without a message
                   errorMessage = null;
                   serverAvailable = false;
                   failed = true;
               }

               finally {
                   // Clean up
                   if (istrm != null) {
                       try {
                           istrm.close();
                       }
                       catch (IOException ignore) {
                       }
                   }

                   if( httpConn!=null ){
                         try {
                           httpConn.close();
                       }
                       catch (IOException ignore) {
                       }
                   }
               }

               // Failures reach onError even after stop(); an exception thrown by onResult is
               // passed to onError as its text.
               if (failed && callback != null) {
                   callback.onError(errorMessage);
               }
               else if (!stopped && callback != null) {
                   // A stopped queue no longer delivers results
                   try {
                       callback.onResult(result);
                   }
                   catch (Exception e) {
                       callback.onError(e.toString());
                   }
               }

               // A null result, as after a failure, leaves the counter alone; only a non-timeout
               // result resets it.
               if ((result != null)  && (result.indexOf("timeout") == -1)) {
                   timeoutCount = 0;
               }

            }
            else {
               // Paused: wait, then hand the callback its own value as the result
               try {
                   // While paused no connection is made: the request is consumed, and after the
                   // delay the callback gets its own getUrl() value as the result.
                   Thread.sleep(retryDelay);
               } catch (InterruptedException ignore) {
               }

               try {
                   url = callback.getUrl();
                   callback.onResult(url);
               }
               catch (Exception e) {
                   callback.onError(e.toString());
               }
            }
         }
      } // while (true (not stopped) ) {
   } //

   /**
    * Returns the input unchanged unless it contains PHPsesionID=; otherwise it Base64-decodes the
    * characters after it up to the first '=' or the end, inverts each byte back, and decodes them
    * with StringDecoder, falling back to the default charset. Text before the marker is dropped.
    * It shares the static decodeBuffer, emptied first, and is called only from the worker.
    */
   private static String  decodeReply(String in) {

       int idx;
       idx = in.indexOf("PHPsesionID=");

       if (idx > -1) {
           decodeBuffer.delete(0, decodeBuffer.length());

           char c;

           for (int i = idx + "PHPsesionID=".length(); i < in.length(); i++) {
               c = in.charAt(i);

                if (c == '=') {
                   break;
                }

                decodeBuffer.append(c);
           }

           byte[] arr;
           arr = Base64Codec.decode(decodeBuffer.toString());

           for (int i = 0; i < arr.length; i++) {
               arr[i] ^= 0xffffffff;
           }

           try {
              in = StringDecoder.decode(arr);
           }
           catch (UnsupportedEncodingException e) {
               System.out.println("UnsupportedEncodingException: " + e.toString());
               in = new String(arr);
           }
       }

       return in;
   }

   /**
    * Walks header fields by index until getHeaderFieldKey returns null and returns the whole value
    * of the first Set-Cookie header containing x-gamesession, compared in lower case, or null;
    * that value is later sent back verbatim as the Cookie header.
    */
   private static String findSessionCookie(HttpConnection theHttpConnection) throws IOException {
        String   theCookieStr = null;
        int theIndex     = 0;
        String theKey;
        String theValue;

        while ((theKey = theHttpConnection.getHeaderFieldKey(theIndex)) != null) {
            if (theKey.toLowerCase().startsWith("set-cookie")) {
                theValue     = theHttpConnection.getHeaderField(theIndex);

                if (theValue.toLowerCase().indexOf(HttpRequestQueue.sessionHeader) > -1) {
                   theCookieStr = theValue;
                   break;
                }
            }

            theIndex++;
        }

        return theCookieStr;
    }

    /**
     * Same index walk, returning the value of the first header whose lowercased name starts with
     * x-gamesession, or null.
     */
    private static String findSessionHeader(HttpConnection theHttpConnection) throws IOException {
        String theValue      = null;
        int theIndex     = 0;
        String theKey;

        while ((theKey = theHttpConnection.getHeaderFieldKey(theIndex)) != null) {
            if (theKey.toLowerCase().startsWith(HttpRequestQueue.sessionHeader)) {
                theValue     = theHttpConnection.getHeaderField(theIndex);
                break;
            }

            theIndex++;
        }

        return theValue;
    }

   /**
    * Stop this HttpRequestQueue.
    */
   public final void stop() {
      // The flag is set before notifying so that a worker blocked in wait() sees it on waking; a
      // worker in the middle of a request finishes it first.
      stopped = true;

      // Wake up the thread if it is sleeping
      synchronized (this) {
         notify();
      }
   }
}
