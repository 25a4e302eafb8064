/*
 * Turns text into Base64 tokens and back with a key fixed at construction; each call builds a
 * fresh Cipher from the stored key bytes, so one instance can encrypt and decrypt in any order.
 */
package encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding keyed by a text whose UTF-8 bytes, copied into 16 bytes, serve as both key and IV; tokens are Base64. */
public class Crypto {

	private static final String cipherTransformation = "AES/CBC/PKCS5Padding";
	private static final String aesEncryptionAlgorithm = "AES";
	private final byte[] keyBytes = new byte[16];

	public Crypto(String key)
	{
		byte[] parameterKeyBytes = key.getBytes(StandardCharsets.UTF_8);
		// Example: key "12345" fills bytes 0 to 4 and leaves eleven zero bytes, and text beyond 16
		// UTF-8 bytes is ignored, so keys sharing their first 16 bytes give the same tokens.
		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
	}

	private Cipher cipher(int mode) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		cipher.init(mode, new SecretKeySpec(keyBytes, aesEncryptionAlgorithm), new IvParameterSpec(keyBytes));
		return cipher;
	}

	public String encrypt(String plainText)
	{
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			// Setup or encryption failures are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** Returns null when the text is not a token of this key. */
	public String decrypt(String token)
	{
		try {
			// Malformed Base64 raises IllegalArgumentException and a wrong key shows up as a
			// padding failure; both end as null, while a null token is not caught.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
