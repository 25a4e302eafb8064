/*
 * Round-trips a sample token through Crypto with a short key and prints the key, plaintext,
 * ciphertext and decrypted text.
 */
package encrypt;

public class Main {

	public static void main(String[] args)
	{
		String plainText = "Token1";
    	String key = "12345";
    	Crypto c = new Crypto(key);
    	
    	// encrypt the message
    	String encText = c.encrypt(plainText);
    	// Decrypting the fresh ciphertext should give back "Token1".
    	String decText = c.decrypt(encText);
    	
    	System.out.println("key ::" + key);
    	System.out.println("Plain String ::" + plainText);
    	System.out.println("Encrypted Token ::" + encText);
    	System.out.println("Encrypted Token ::" + decText);    	
	}
}
