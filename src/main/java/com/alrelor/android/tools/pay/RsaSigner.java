/*
 * Signs text with an RSA private key. The Base64 key is decoded into a PKCS#8 spec, the content is
 * encoded as UTF-8 and signed with SHA1withRSA, and the signature is returned as Base64.
 */
package com.alrelor.android.tools.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名
 */
public final class RsaSigner {

	private RsaSigner() {
	}

	/**
	 * 用 Base64 编码的 PKCS#8 私钥对内容做 SHA1withRSA 签名
	 *
	 * @return Base64 编码的签名
	 * @throws Exception 私钥无效时
	 */
	public static String sign(String content, String privateKeyB64) throws Exception {
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyB64, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 signature on a single line with no line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
