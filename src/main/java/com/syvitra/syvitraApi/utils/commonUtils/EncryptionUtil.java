/*
 * Encrypts text with an RSA public key given as PEM text, using PKCS#1 v1.5 padding, and returns
 * the ciphertext as hex. The static method calls the constructor first, so BouncyCastle is
 * registered before the key is read and the cipher is built. Any failure is printed and null is
 * returned.
 */
package com.syvitra.syvitraApi.utils.commonUtils;

import com.syvitra.crypto.util.CryptoUtil;
import com.syvitra.crypto.util.HexEncode;

import java.io.StringReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptionUtil {
	protected Logger logger = LoggerFactory.getLogger(EncryptionUtil.class);

	/**
	 * Security.addProvider ignores a provider already installed under the same name, so repeated
	 * construction registers it once.
	 */
	public EncryptionUtil(){
		// register BouncyCastle as a security provider
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * @param clearText
	 * @param keyAsPemString
	 * @return
	 */
	public static String testEncrypt(String clearText, String keyAsPemString) {
		System.out.println("Entered into testEncrypt");
		new EncryptionUtil();
		String encryptedText = null;
		try {
			StringReader keyReader = new StringReader(keyAsPemString);
			PEMReader pemReader = new PEMReader(keyReader);
			System.out.println("fileReader testEncrypt");
			Object obj = pemReader.readObject();
			// The PEM must hold a public key; any other object fails this cast.
			PublicKey publicKey = (PublicKey) obj;
			System.out.println("\nPublicKey = " +publicKey);
			String RSA_ECB_PKCS1 = "RSA/ECB/PKCS1Padding";
			byte[] ciphertext = new byte[0];
			Cipher c = Cipher.getInstance(RSA_ECB_PKCS1);
			KeyFactory.getInstance("RSA");
			c.init(Cipher.ENCRYPT_MODE, CryptoUtil.transformKey(publicKey, "RSA", new BouncyCastleProvider()));
			// clearText is converted with the platform default charset. PKCS#1 padding limits it
			// to the key length in bytes minus 11, for example 245 bytes for a 2048-bit key.
			ciphertext = c.doFinal(clearText.getBytes());
			encryptedText = HexEncode.encode(ciphertext);
			System.out.println("\nEncryptedText = " +encryptedText);
		} catch (Exception e) {
			System.out.println("==========Error in testEncrypt======");
			e.printStackTrace();
		}

		return encryptedText; 
	}
}
