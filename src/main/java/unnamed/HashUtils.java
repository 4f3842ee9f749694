/*
 * Computes an HMAC-MD5 of a string and returns it as lowercase hex, two characters per byte, so 32
 * characters for the 16-byte MD5 output.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {

    public static String signWithDefaultKey(String content) {
        // Signs with a key that is fixed in the code.
        return hmacMd5Hex(content, "YOUR_HMAC_KEY");
    }

    public static String hmacMd5Hex(String VALUE, String KEY) {
        String key = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(KEY.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(secretKey);
            // The key is encoded as UTF-8 and the message as ASCII.
            byte[] bytes = mac.doFinal(VALUE.getBytes("ASCII"));
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A
                // value like 0x0a gives "a" and gets a leading 0 below.
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            key = hash.toString();
        } catch (UnsupportedEncodingException | InvalidKeyException
                | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Returns null when an encoding, key or algorithm exception was caught.
        return key;
    }

}
