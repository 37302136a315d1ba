/*
 * Round-trips a string through UTF-8: toUTF8 encodes it to bytes, decodes them back, and returns
 * an empty string if the runtime reports UTF-8 unsupported.
 */
package alrifen.utils;

import java.io.UnsupportedEncodingException;

public class Encoding {

	/**
	 * Used to handle special characters such as accents
	 * @param args
	 */
	public static void main (String args[])
    {
		String original = "Aêñü\u0043";
		System.out.println(original);
		System.out.println(toUTF8(original));
    }
	
	public static String toUTF8(String original) {
		try
	    {
	      byte[] utf8 = original.getBytes("UTF-8");
	      return new String (utf8, "UTF-8");
	    }
	    catch (UnsupportedEncodingException e1)
	    {
	      e1.printStackTrace();
	      return "";
	    }		
	}

}
