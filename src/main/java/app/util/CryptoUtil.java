/*
 * Provides DES encryption and decryption in two forms, plus hex conversion. The CBC pair uses a
 * built-in key and DEFAULT_IV and carries ciphertext as uppercase hex text. The ECB pair derives
 * its key from a string through DESKeySpec, and its wrappers supply DES_KEY. The ECB methods and
 * decryptCbcFromHex catch every exception, print it and return null, so callers must check
 * results; encryptCbcHex instead throws.
 */
package app.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil
{

    /**
     * Fixed 8-byte vector, the block size DES CBC needs; encryption and decryption must share it.
     */
    private static byte[] DEFAULT_IV = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
    
    /**
     * 使用默认的key和向量进行cbc模式加密
     */
    public static String encryptCbcHex(String encData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        IvParameterSpec spec = new IvParameterSpec(DEFAULT_IV);
        // Key bytes come from the platform default charset, as in decryptCbcFromHex, so both sides
        // need the same charset.
        SecretKey key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        // PKCS5 padding rounds up to whole 8-byte blocks: 5 input bytes give 8 cipher bytes and 16
        // hex characters, and 8 input bytes give 16.
        return bytesToHex(cipher.doFinal(encData.getBytes()));
    }

    /**
     * Emits two uppercase hex digits per byte, so {0x0A, -1} becomes 0AFF; a null array yields an
     * empty string, not null.
     */
    public static String bytesToHex(byte[] b) 
    {
        if (b != null) 
        {
            StringBuffer sb = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; i++) 
            {
                appendHexByte(sb, b[i]);
            }
            return sb.toString();
        } 
        else 
        {
            return "";
        }
    }

    private static void appendHexByte(StringBuffer sb, byte b) 
    {
        // The shift sign-extends negative bytes and the mask keeps only the high nibble: for -1,
        // -1 >> 4 is -1, masked to 15, giving F.
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0x0f));
    }

    /** DES算法密钥 */
    private static final String DES_KEY = "CHANGEIT";

    /**
     * Uses the first 8 UTF-8 bytes of securityKey as the key; DESKeySpec rejects keys shorter than
     * 8 bytes, and that or any other failure is printed and yields null.
     */
    public static byte[] desEncryptEcb(byte[] data, String securityKey) {
        byte[] result = null;
        Cipher cipher;
        DESKeySpec keySpec;
        SecretKeyFactory keyFactory;
        SecretKey secretKey;
        SecureRandom random = new SecureRandom();
        try {
            byte[] rawKeyData = securityKey.getBytes("UTF-8");
            keySpec = new DESKeySpec(rawKeyData);
            keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(keySpec);
            cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // ECB takes no IV; the SecureRandom is only passed to init.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Null input gives null, but a failed encryption gives an empty string, because bytesToHex
     * turns the null result into "".
     */
    public static String desEncryptToHex(byte[] data) {
        String hex = null;
        try {
            if (null != data)
            {
                hex = bytesToHex(desEncryptEcb(data, DES_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }
    
    /**
     * Reverses encryptCbcHex with the same key and vector; null or malformed hex, a wrong length
     * or bad padding is printed and gives null.
     */
    public static byte[] decryptCbcFromHex(String data)
    {
        byte[] content = null;
        try
        {
            byte[] buf = hexToBytes(data);
            IvParameterSpec spec = new IvParameterSpec(DEFAULT_IV);
            Key key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            content = cipher.doFinal(buf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return content;
    }
    
    /**
     * Mirrors desEncryptEcb, but plain "DES" leaves mode and padding to the provider's defaults,
     * which must equal ECB with PKCS5 padding for desEncryptEcb output to decrypt.
     */
    public static byte[] desDecryptEcb(byte[] data, String securityKey) {
        byte[] result = null;
        Cipher cipher;
        DESKeySpec keySpec;
        SecretKeyFactory keyFactory;
        SecretKey secretKey;
        
        SecureRandom random = new SecureRandom();
        
        try {
            byte[] rawKeyData = securityKey.getBytes("UTF-8");
            keySpec = new DESKeySpec(rawKeyData);
            keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(keySpec);
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Null input or any decryption failure gives null; otherwise the plaintext is decoded as
     * UTF-8.
     */
    public static String desDecryptToString(byte[] data) {
        String text = null;
        try {
            if (null != data) {
                byte[] decrypted = desDecryptEcb(data, DES_KEY);
                
                if (null != decrypted) {
                    text = new String(decrypted, "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
    
    /**
     * Each pair of characters becomes one byte, so 0AFF gives {10, -1} as 255 narrows to -1; an
     * odd trailing character is dropped, and non-hex text throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

    private static String HEX_DIGITS = "0123456789ABCDEF";
}
