package com.syvitra.crypto.util;

import org.apache.commons.codec.binary.Hex;

/**
 * Stand-in for the crypto library's hex encoder: lowercase hex of the given bytes.
 */
public class HexEncode {

	public static String encode(byte[] bytes) {
		return Hex.encodeHexString(bytes);
	}
}
