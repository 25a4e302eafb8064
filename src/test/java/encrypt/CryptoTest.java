/*
 * Checks Crypto through Main's console output and directly: a token must decrypt with its own key
 * and give null for another key or for text that is not Base64.
 */
package encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void mainPrintsTokenAndDecryptsItBack()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Restored in finally, so a throw in Main does not leave later tests printing into the
		// buffer.
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString().split("\\R");
		assertEquals("key ::12345", lines[0]);
		assertEquals("Plain String ::Token1", lines[1]);
		// The third line must not show Token1, proving the printed token differs from the plain
		// text.
		assertNotEquals("Encrypted Token ::Token1", lines[2]);
		assertEquals("Encrypted Token ::Token1", lines[3]);
	}

	@Test
	public void decryptGivesNullForOtherKeyOrNoToken()
	{
		String token = new Crypto("12345").encrypt("Token1");
		assertNull(new Crypto("54321").decrypt(token));
		// The spaces and the exclamation mark make Base64 decoding fail, reaching the
		// IllegalArgumentException branch.
		assertNull(new Crypto("12345").decrypt("not a token!"));
	}
}
