/*
 * Converts bytes to and from the 64-character alphabet by passing bits through an int accumulator.
 * encode emits one character for each six bits, and decode emits one byte for each eight, with no
 * padding either way.
 */
package app.network;

/**
 * Base64 for the query and the reply that HttpRequestQueue exchanges. encode writes no padding
 * (the queue appends its own "=="), and decode stops at the first '='.
 */
public final class Base64Codec {

   private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

   public static byte[] encode(byte[] data) {
      StringBuffer sb = new StringBuffer();
      int bits = 0;
      int count = 0;

      for (int i = 0; i < data.length; i++) {
         // Only the low count bits matter, and older bits shift off the top because count stays
         // under 14. For example, byte 0x4D first gives 'T', and its leftover bits 01 are later
         // shifted to 010000, which gives 'Q'.
         bits = (bits << 8) | (data[i] & 0xff);
         count += 8;

         while (count >= 6) {
            count -= 6;
            sb.append(alphabet.charAt((bits >> count) & 0x3f));
         }
      }

      if (count > 0) {
         sb.append(alphabet.charAt((bits << (6 - count)) & 0x3f));
      }

      return sb.toString().getBytes();
   }

   public static byte[] decode(String text) {
      byte[] out = new byte[text.length() * 3 / 4];
      int length = 0;
      int bits = 0;
      int count = 0;

      for (int i = 0; i < text.length(); i++) {
         int value = alphabet.indexOf(text.charAt(i));

         // Any character outside the alphabet, not only '=', ends the input.
         if (value < 0) {
            break;
         }

         bits = (bits << 6) | value;
         count += 6;

         if (count >= 8) {
            count -= 8;
            out[length++] = (byte) (bits >> count);
         }
      }

      byte[] result = new byte[length];
      System.arraycopy(out, 0, result, 0, length);
      return result;
   }
}
