/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. encrypt and decrypt both derive a key from the same fixed secret with
 * deriveKey and pass a fixed IV string to doCipher. doCipher copies the UTF-8 bytes of both into
 * the instance's key and iv buffers, then re-initialises the shared cipher on every call. encrypt
 * and decrypt return null on any failure instead of throwing.
 */
package app.callbacks;

import android.util.Base64;

import common.util.Mode;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public AesCrypto() throws NoSuchAlgorithmException, NoSuchPaddingException {
    }

    /**
     * Field initialisers run inside the constructor, which is why the constructor declares the
     * getInstance exceptions.
     */
    public Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    /**
     * These buffers are reused across calls, and doCipher overwrites only as many bytes as its
     * inputs supply. A shorter key or IV keeps the tail of the previous contents, which is zeros
     * on the first call.
     */
    public byte[] key = new byte[32];
    public byte[] iv = new byte[16];

    // Hex SHA-256 of the secret, cut to at most size characters
    public static String deriveKey (String secretKey, int size) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(secretKey.getBytes("UTF-8"));
        byte[] keyBytes = digest.digest();
        final StringBuilder result = new StringBuilder();
        for (byte b : keyBytes) {
            result.append(String.format("%02x", b));
        }
        // Example: SHA-256 gives 32 bytes, so 64 hex characters. A size of 32 keeps the first 32
        // characters, which cover the first 16 digest bytes. A size of 64 or more returns all 64.
        return (size > result.toString().length()) ? result.toString() : result.toString().substring (0, size);
    }

    public String encrypt(String msg) {
        try {
            // The 32 hex characters become 32 single-byte UTF-8 bytes in doCipher, so they fill
            // the key buffer exactly and give a 256-bit AES key.
            byte[] enc = doCipher(msg, deriveKey("SECRET_KEY_PLACEHOLDER", 32), 1, "IV_PLACEHOLDER");
            return Base64.encodeToString(enc, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String code) {
        try {
            byte[] dec = doCipher(code, deriveKey("SECRET_KEY_PLACEHOLDER", 32), 2, "IV_PLACEHOLDER");
            // new String decodes with the platform default charset, while encryption read the
            // plaintext as UTF-8.
            return new String(dec);
        } catch (Exception e) {
            return null;
        }
    }

    // mode 1 encrypts, any other value decrypts Base64 input
    public final byte[] doCipher(String msg, String secretKey, int mode, String IV) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        int keyLength = secretKey.getBytes("UTF-8").length;
        int keyByteCount = secretKey.getBytes("UTF-8").length;
        byte[] keyBuffer = key;
        // The copy length is the UTF-8 byte count capped at the buffer size, so a longer secret is
        // truncated rather than overflowing arraycopy; the IV copy on the next lines uses the same
        // cap.
        int keyCopyLength = ((keyByteCount > keyBuffer.length) ? keyBuffer.length : keyLength);
        int ivLength = IV.getBytes("UTF-8").length;
        int ivByteCount = IV.getBytes("UTF-8").length;
        byte[] ivBuffer = iv;
        System.arraycopy(secretKey.getBytes("UTF-8"), 0, this.key, 0, keyCopyLength);
        System.arraycopy(IV.getBytes("UTF-8"), 0, this.iv, 0, (ivByteCount > ivBuffer.length) ? ivBuffer.length : ivLength);
        SecretKeySpec aesKey = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParams = new IvParameterSpec(this.iv);
        // In the decrypt branch the input must be Base64 text, and the decoded bytes must be a
        // whole number of 16-byte blocks or doFinal throws.
        if (Mode.matches(mode, 1)) {
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivParams);
            return cipher.doFinal(msg.getBytes("UTF-8"));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, aesKey, ivParams);
            byte[] decodeBase64 = Base64.decode(msg.getBytes(), Base64.DEFAULT);
            return cipher.doFinal(decodeBase64);
        }
    }
}
