/*
 * Encrypts strings with DES and Base64-encodes the result, or reverses both steps, using a key
 * string given by the caller. Utils uses it to wrap the serial-number request and to unwrap the
 * address-service response.
 */
package com.branenor.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {
	private static byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0 };


	public  static String encryptDESURL(String encryURL,String skey) throws Exception {    
		
	    IvParameterSpec zeroIv = new IvParameterSpec(iv);    
	    // The key bytes come from the platform default charset; a DES key needs at least 8 bytes,
	    // and Utils passes an 8-character key.
	    SecretKeySpec key = new SecretKeySpec(skey.getBytes(), "DES");    
	      
	    Cipher cipher = Cipher.getInstance("DES");    
	    cipher.init(Cipher.ENCRYPT_MODE, key,zeroIv );    
	    byte[] encryptedData = cipher.doFinal(encryURL.getBytes());  
	    // Flag 8 is Base64.URL_SAFE, so the text uses - and _ where standard Base64 uses + and /,
	    // which suits a URL query value.
	    String enstr = Base64.encodeToString(encryptedData, 8);  
	    return enstr;    
	    } 
	
	public static String decryptDESURL(String decyURL,String skey) throws Exception {  
		
        // Decoding must use the same URL_SAFE flag as encryptDESURL, or - and _ would not be read
        // back.
        byte[] decryURL = Base64.decode(decyURL, 8);
	    IvParameterSpec zeroIv = new IvParameterSpec(iv);    
	    SecretKeySpec key = new SecretKeySpec(skey.getBytes(), "DES");    
	    Cipher cipher = Cipher.getInstance("DES");    
	    cipher.init(Cipher.DECRYPT_MODE, key,zeroIv );    
	    byte decryptedData[] = cipher.doFinal(decryURL); 
	    // The decrypted bytes become text in the platform default charset, matching how
	    // encryptDESURL turned its input into bytes.
	    String ss=new String(decryptedData);
	    return ss;  
	    } 
}
