/*
 * Hashes the input with MD5, flips every bit of the 16-byte digest (each byte XOR 0xFF), and
 * hashes that again. Returns null when the MD5 algorithm cannot be obtained.
 */
package com.pridaza.utils.h5;

import java.security.MessageDigest;

public class MD5X {
    static byte[] GetMD5(byte[] pSrc) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return md.digest(pSrc);
    }
    
    public static byte[] GetMD5X(byte[] pSrc) {
        byte ret[] = GetMD5(pSrc);
        
        if (ret != null) {
            for(int i = 0; i < ret.length; i++) {
                ret[i] ^= 0xFF;
            }
            
            ret = GetMD5(ret);
        }
        
        return ret;
    }
}
