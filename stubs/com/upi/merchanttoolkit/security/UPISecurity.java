/*
 * Stand-in for com.upi.merchanttoolkit.security.UPISecurity, the bank's UPI merchant toolkit (not
 * served by any registry). A payment service, not rebuilt: it does NOT encrypt. encrypt() only
 * hex-encodes the pipe-separated message and decrypt() decodes such text back, so the app's UPI
 * screen can build its requests and read replies in that shape; text in any other form makes
 * decrypt() throw, as the real toolkit does for a message it cannot decrypt. No reply here says
 * that a payment was made unless a test's own server sends one.
 */
package com.upi.merchanttoolkit.security;

import java.nio.charset.StandardCharsets;

public class UPISecurity {

    public String encrypt(String message, String key) throws Exception {
        if (message == null) {
            throw new Exception("Nothing to encrypt");
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : message.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public String decrypt(String message, String key) throws Exception {
        if (message == null || message.isEmpty() || message.length() % 2 != 0 || !message.matches("[0-9A-Fa-f]+")) {
            throw new Exception("Message cannot be decrypted");
        }
        byte[] bytes = new byte[message.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(message.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
