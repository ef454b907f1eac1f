/*
 * Holds a pair of DES ciphers built once from a string key and reused by each encrypt call.
 * toDesKey turns the key's default-charset bytes into exactly 8 bytes, and both ciphers use the
 * provider's default DES mode and padding.
 */
package app.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher
{
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public DesCipher(String encryptionKey) throws InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException
    {
        Key key = toDesKey(encryptionKey.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Copies at most 8 bytes and leaves the rest zero: a 3-byte key gets 5 zero bytes after it,
     * and a 12-byte key loses its last 4.
     */
    private Key toDesKey(byte[] keyBytes)
    {
        byte[] buf = new byte[8];
        for (int i = 0; i < keyBytes.length && i < buf.length; i++)
        {
            buf[i] = keyBytes[i];
        }

        return new SecretKeySpec(buf, "DES");
    }

    public byte[] encrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException
    {
        return encryptCipher.doFinal(data);
    }
}
