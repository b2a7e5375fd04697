package com.syvitra.crypto.util;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the crypto library's key conversion: rebuilds a public key through the key
 * factory of the given algorithm and provider.
 */
public class CryptoUtil {

	public static Key transformKey(PublicKey key, String algorithm, Provider provider) throws GeneralSecurityException {
		return KeyFactory.getInstance(algorithm, provider).generatePublic(new X509EncodedKeySpec(key.getEncoded()));
	}
}
