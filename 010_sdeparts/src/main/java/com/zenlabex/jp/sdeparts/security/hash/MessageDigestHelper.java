/*
 * Turns text into a fixed-length hex digest, using the algorithm chosen at construction.
 */
package com.zenlabex.jp.sdeparts.security.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests strings (UTF-8) with one algorithm.
 */
public class MessageDigestHelper {

    private final MessageDigest digest;

    public MessageDigestHelper(String algorithm) throws NoSuchAlgorithmException {
        // An unknown algorithm name fails here with NoSuchAlgorithmException, never later in
        // digestHex.
        digest = MessageDigest.getInstance(algorithm);
    }

    /**
     * @return the digest of text in lower-case hexadecimal
     */
    public String digestHex(String text) {
        byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            // Writes the high nibble, then the low one; masking with 0xf discards sign extension,
            // so byte -1 becomes "ff", not a negative digit.
            sb.append(Character.forDigit((hash[i] >> 4) & 0xf, 16)).append(Character.forDigit(hash[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
