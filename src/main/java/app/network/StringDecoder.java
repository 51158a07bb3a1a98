package app.network;

import java.io.UnsupportedEncodingException;

/**
 * Turns the decoded reply bytes into the reply text.
 */
public final class StringDecoder {

   public static String decode(byte[] data) throws UnsupportedEncodingException {
      return new String(data, "UTF-8");
   }
}
