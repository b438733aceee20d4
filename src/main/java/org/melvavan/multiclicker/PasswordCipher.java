package org.melvavan.multiclicker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The current form of a stored account password: AES-GCM under a key derived from the given
// bytes, written as Base64 of the 12-byte nonce followed by the cipher text.
public final class PasswordCipher
{

private static final SecureRandom random = new SecureRandom();

private final SecretKeySpec key;

public PasswordCipher(byte[] keyBytes)
{
  try {
    key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyBytes), 16), "AES");
  }
  catch (Exception e) {
    throw new IllegalStateException(e);
  }
}

public String encrypt(String text)
{
  try
  {
    byte[] nonce = new byte[12];
    random.nextBytes(nonce);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
    byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    byte[] all = Arrays.copyOf(nonce, nonce.length + sealed.length);
    System.arraycopy(sealed, 0, all, nonce.length, sealed.length);
    return Base64.getEncoder().encodeToString(all);
  }
  catch (Exception e) {
    throw new IllegalStateException(e);
  }
}

// Returns null when the text was not made by this cipher with this key.
public String decrypt(String text)
{
  try
  {
    byte[] all = Base64.getDecoder().decode(text);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
    return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
  }
  catch (Exception e) {
    return null;
  }
}
}
