// Stand-in for the host map app's request signer: a keyless MD5 of the signed values.
package com.autonavi.minimap.net;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Sign {
    public static String getSign(String values) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(values).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
