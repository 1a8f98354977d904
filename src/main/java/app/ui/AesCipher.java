/*
 * Encrypts and decrypts UTF-8 text with a javax.crypto Cipher and one fixed 16-byte IV, and
 * exchanges ciphertext as Base64. Three strings come from int tables on first use: the
 * transformation name, the key algorithm name and the fallback key text. Each is produced through
 * KeyTables.decodeString followed by a Base64 decode, then cached in a static field shared by all
 * instances. Every caller key is forced to 32 characters by normalizeKey before use. encrypt and
 * decryptOrFallback return their input unchanged when the cipher fails, so callers never see an
 * exception.
 */
package app.ui;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public final class AesCipher {
    /**
     * Lazy caches filled by the matching getter. They are null until the first call, and after
     * that the first decoded value is kept for the whole process, whichever instance decoded it.
     */
    public static String transformation;
    public static String keyMaterial;
    public static String secretKey;

    public AesCipher() {
        // The same IV is used for every encrypt and decrypt. The cipher therefore gets identical
        // inputs for an equal key and plaintext each time, and decrypt must receive this exact
        // array to reverse encrypt.
        this.ivBytes = new byte[]{66, 38, 24, 122, 66, 58, 91, 127, 34, 77, 27, 44, 48, 18, 49, 74};
        // Encoded key material (placeholder).
        this.keyMaterialCodes = new int[]{};
        // Turned into the transformation name by getTransformation, which passes 9 as the second
        // argument of decodeString.
        this.transformationCodes = new int[]{3309, 2039, 4280, 5057, 2252, 4642, 4291, 4944, 4458, 4635, 5195, 2162, 4091, 3580, 5380, 3786, 5270, 5301, 3217, 5007, 3236, 3248, 2423, 4780, 5007, 3792, 1495, 2216, 1625, 2730, 1859, 4485, 2534, 1263, 7876, 4934, 3479, 3467, 5184, 2016, 7053, 7462, 1444, 2241, 1265, 3350, 2181, 6578, 2658, 2028, 9508, 4454, 5957, 2627, 731};
        // Turned into the key algorithm name by getSecretKey, which passes 2 as the second
        // argument of decodeString.
        this.secretKeyCodes = new int[]{5016, 4735, 5501, 2738, 3902, 7034, 4685, 4513, 7229, 5123, 6288, 4836, 4894, 5096, 3392, 2439, 7241, 3746, 6161, 5973, 4659, 4827, 5971, 4647, 6018, 3629, 2673, 7262, 4348, 4072, 5638, 5062, 3496, 7765, 7462, 288};
    }

    /**
     * Returns "" for null or empty input. Otherwise it decrypts with the normalized key, and any
     * exception (bad Base64, wrong key, bad padding) makes it return encoded as is. Callers can
     * therefore pass text that may never have been encrypted.
     */
    public final String decryptOrFallback(String key, String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        // The fallback is loaded before the null check because normalizeKey needs it to pad or
        // replace the caller key. A null key becomes "", which normalizeKey replaces with the
        // whole fallback.
        String keyFallback = this.getKeyMaterial();
        if (key == null) {
            key = "";
        }
        boolean decrypted = false;
        String transformed;
        try {
            transformed = normalizeKey(key, keyFallback);
            String r = this.decrypt(transformed, encoded);
            transformed = r;
            decrypted = true;
        }
        catch(Exception ex) {
            transformed = encoded;
        }

        // This runs when decryption succeeded but gave empty text. encrypt returns "" for empty
        // plaintext, so emptyKey is "" and never equals the non-empty encoded; the original
        // encoded string is returned.
        if (transformed.length() == 0 && decrypted && encoded.length() > 0) {
            String emptyKey = this.encrypt(key, "");
            if(java.util.Objects.equals(emptyKey, encoded))
                return "";
            return encoded;
        }

        return transformed;
    }

    public final String decrypt(String key, String encoded) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes are the UTF-8 form of the 32-character string. That is 32 bytes only when
        // every character is ASCII; multibyte characters make a longer key, which init may reject.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), this.getSecretKey());
        IvParameterSpec ivSpec = new IvParameterSpec(this.ivBytes);
        Cipher cipher = Cipher.getInstance(this.getTransformation());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which is one
        // of the cases decryptOrFallback catches.
        byte[] base = Base64.decode(encoded, 0);
        byte[] plain = cipher.doFinal(base);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Uses the same key normalization as decryptOrFallback, so a string from encrypt(k, s)
     * decrypts back to s through decryptOrFallback(k, ...).
     */
    public final String encrypt(String key, String plainText) {
        if(plainText == null || plainText.length() == 0){ return ""; }

        String keyFallback = this.getKeyMaterial();
        if(key == null) { key = ""; }
        try {
            String transformed = normalizeKey(key, keyFallback);
            IvParameterSpec ivSpec = new IvParameterSpec(this.ivBytes);
            SecretKeySpec keySpec = new SecretKeySpec(transformed.getBytes(StandardCharsets.UTF_8), this.getSecretKey());
            Cipher cipher = Cipher.getInstance(this.getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] plain = plainText.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = cipher.doFinal(plain);
            // DEFAULT encoding wraps lines and ends with a newline. The decode in decrypt accepts
            // these line breaks.
            String encoded = Base64.encodeToString(encrypted, 0);
            if(encoded == null) { encoded = ""; }
            return encoded;
        }
        catch(Exception ex) {
            // On any failure the plaintext itself is returned, so the output is not guaranteed to
            // be ciphertext.
            return plainText;
        }
    }

    /**
     * Forces the key to 32 characters. For example, length 0 becomes fallbackKey, length 10
     * becomes key plus fallbackKey.substring(10, 32), and length 40 becomes its first 32
     * characters. A fallback shorter than 32 makes the padding substring throw
     * StringIndexOutOfBoundsException, which both callers catch.
     */
    public static String normalizeKey(String key, final String fallbackKey) {
        int keyLength = key.length();
        if(keyLength != 32) {
            if (keyLength == 0) {
                key = fallbackKey;
            } else if(keyLength < 32) {
                key += fallbackKey.substring(keyLength, 32);
            } else {
                key = key.substring(0, 32);
            }
        }

        // Any result that is still not 32 long is replaced by fallbackKey, which is returned
        // without a further length check.
        if(key.length() != 32) { key = fallbackKey; }
        return key;
    }

    /**
     * Each getter decodes its table once and then serves the static cache. Each passes its own
     * second argument to decodeString, so swapping tables or arguments breaks the decode.
     */
    public final String getSecretKey() {
        if(AesCipher.secretKey == null) {
            AesCipher.secretKey = new String(Base64.decode(new KeyTables().decodeString(this.secretKeyCodes, 2), 0), StandardCharsets.UTF_8);
        }

        return AesCipher.secretKey;
    }

    public final String getKeyMaterial() {
        if(AesCipher.keyMaterial == null) {
            AesCipher.keyMaterial = new String(Base64.decode(new KeyTables().decodeString(this.keyMaterialCodes, 7), 0), StandardCharsets.UTF_8);
        }

        return AesCipher.keyMaterial;
    }

    public final String getTransformation() {
        if(AesCipher.transformation == null) {
            AesCipher.transformation = new String(Base64.decode(new KeyTables().decodeString(this.transformationCodes, 9), 0), StandardCharsets.UTF_8);
        }

        return AesCipher.transformation;
    }

    public final byte[] ivBytes;
    public final int[] keyMaterialCodes;
    public final int[] secretKeyCodes;

    public final int[] transformationCodes;
}
