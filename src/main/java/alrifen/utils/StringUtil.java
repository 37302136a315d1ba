package alrifen.utils;

import de.julielab.jsbd.SentenceSplitter;
import de.julielab.jsbd.Unit;

import edu.umass.cs.mallet.base.pipe.Pipe;
import edu.umass.cs.mallet.base.types.Instance;

import java.util.ArrayList;

public class StringUtil {

	static SentenceSplitter sentenceSplitter = new SentenceSplitter();
	static boolean doPostprocessing = true;
	static {
	      // If reading the model fails, the error is only printed and the class still loads.
	      try {
	    	  sentenceSplitter.readModel("../CommonUtils/lib/jsbd-1.6/JULIE_life-science-1.6.mod.gz");
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	    }
	
	/**
	 * Check whether the String is all cap or not.
	 * 
	 * @param text
	 * @return boolean
	 */
	public static boolean isAllCaps(String text) {
		// Spaces pass, digits and punctuation fail; an empty string returns true and null throws.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			if (!Character.isUpperCase(c) && c != ' ') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Case where the first letter is lower case and the rest are upper case
	 */
	public static boolean isFirstLowerCase(String text) {
		if (text == null || text.equals("")) {
			return false;
		}
		char c = text.charAt(0);
		if (!Character.isLowerCase(c)) {
			return false;
		}
		for (int i = 1; i < text.length(); i++) {
			c = text.charAt(i);
			// Spaces pass here too; digits and punctuation fail.
			if (!Character.isUpperCase(c) && c != ' ') {
				return false;
			}
		}
		return true;
	}

	public static String toFirstLowerCase(String str) {
		if (str == null || str.equals(""))
			return str;
		else if (str.length() == 1) {
			return String.format("%c",
					Character.toLowerCase(str.charAt(0)));
		} else {
			// E.g. "Gene" becomes "gENE".
			return String.format("%c%s",
					Character.toLowerCase(str.charAt(0)),
					str.substring(1).toUpperCase());

		}
	}

	/**
	 * This method is to make a string be converted to one enclosed with a pair
	 * of quotation mark for Sql statement. If the input string contains a
	 * quotation mark, each of the quotation mark (') in the string will be
	 * doubled.
	 * 
	 * @param text
	 *            the original text to be revised
	 * @return the String enclosed with a pair of quotation mark
	 */
	public static String toSQLString(String text) {
		return StringHelper.toSqlString(text);
	}

	/**
	 * Largest common initial among two strings.
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	public static int LCI(final String first, final String second) {
		if (first == null || second == null) {
			return 0;
		} else {
			int index = 0;
			// Length of the common prefix, e.g. "gene" and "genome" give 3.
			for (; index < first.length()
					&& index < second.length(); index++) {
				if (first.charAt(index) != second.charAt(index))
					break;
			}
			return index;
		}
	}

	public static boolean isAllDigits(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Locate the first digit position.
	 * 
	 * @param text
	 * @return
	 */
	public static int firstDigitPos(String text){
		int i;
		// Returns text.length() when the text has no digit.
		for (i = 0; i < text.length(); i++ ){
			if (Character.isDigit(text.charAt(i)))
					break;
		}
		return i;
	}

	/**
	 * Replace a piece of the given input with the replacement
	 * 
	 * @param input
	 * @param startChar
	 * @param endChar
	 * @param search
	 * @param replace
	 * @return
	 */
	public static String replace(String input, int startChar, int endChar,
			String search, String replace) {
		// Any index out of range, or startChar > endChar, returns input unchanged; e.g. ("a-b-c",
		// 0, 3, "-", "+") gives "a+b-c".
		try {
			String s1 = input.substring(0, startChar);
			String s2 = input.substring(startChar, endChar);
			String s3 = input.substring(endChar);
			return s1 + s2.replace(search, replace) + s3;
		} catch (StringIndexOutOfBoundsException e) {
			return input;
		}
	}
	
	public static String getFileExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		if (index == -1) {
			return "";
		}
		// Only the part after the last dot: "a.tar.gz" gives "gz", and a trailing dot gives "".
		return fileName.substring(index+1);
	}
	
	public static String[] split(String text, int width) {
		// n is length / width rounded up, and the last piece holds what is left: length 10, width
		// 3 gives three pieces of 3 and one of 1. Width 0 throws ArithmeticException.
		int n = (text.length() + width - 1) / width;
		char[] chars = text.toCharArray();
		String[] output = new String[n];

		for (int i = 0; i < n; i++) {
		    output[i] = new String(chars, i * width, Math.min(width, chars.length - i * width));
		}
		
		return output;
	}
	
	public static String[] breakSentences(String text) {
		if (text == null) {
			return null;
		}
    	
	    Pipe myPipe = sentenceSplitter.getModel().getInputPipe();
	    
	    ArrayList<String> inStr = new ArrayList<String>();
	    inStr.add(text);
	    Instance inst = sentenceSplitter.makePredictionData(inStr, myPipe);

	    // A failed prediction is printed and leaves no units, so no sentences.
	    ArrayList<Unit> units = new ArrayList<Unit>();
	      // Sentence-splitting:
	    try {
	    	units = sentenceSplitter.predict(inst, doPostprocessing);
	    } catch (Exception e) {
         e.printStackTrace();
	    }

	    ArrayList<String> lines = new ArrayList<String>();
	    StringBuffer sentence = new StringBuffer();

	    // Units are joined with single spaces; units after the last EOS label are not returned.
	    for (int j = 0; j < units.size(); j++) {
	    	String label = units.get(j).label;
	    	String unitRep = units.get(j).rep;
	    	sentence.append(sentence.length() == 0 ? unitRep : " " + unitRep);
	    	if (label.equals("EOS")) {
	        // Complete sentence - collect whole line
	        	lines.add(sentence.toString());
	        	sentence.setLength(0);
	      	}
	    }
	    
		return lines.toArray(new String[lines.size()]);
	}
	
	public static ArrayList<int[]> getStartEndBytes(String sentence, String keyword) {
		ArrayList<int[]> byte_locations = new ArrayList<int[]>();
		
		int start_index = 0;
		int end_index = 0;
		
		start_index = sentence.indexOf(keyword, start_index);

		// An empty keyword matches at every index; the length check stops it at the end, giving
		// one [i, i] per position.
		while (start_index < sentence.length() && start_index != -1) {
			
			int[] byte_pos = new int[2];
				
			end_index = start_index + keyword.length();
			
			// Offsets are char indices into the String, end exclusive. Advancing by one lets
			// overlapping matches count: "aaa" with "aa" gives [0,2] and [1,3].
			byte_pos[0] = start_index++;
			byte_pos[1] = end_index;
			
			byte_locations.add(byte_pos);

			start_index = sentence.indexOf(keyword, start_index);
		}
		
		return byte_locations;
	}
	
	/**
	 * Get the start-end byte location of the next occurrence of the keyword in the sentence from the
	 * position start_index.
	 * 
	 * @param sentence
	 * @param keyword
	 * @param start_index
	 * @return
	 */
	public static int[] nextStartEndBytes(String sentence, String keyword, int start_index) {
				
		int[] byte_pos = new int[]{0, 0};
		int end_index = 0;
		
		// With no match the result stays {0, 0}.
		start_index = sentence.indexOf(keyword, start_index);

		if (start_index != -1) {
			end_index = start_index + keyword.length();
		
			byte_pos[0] = start_index;
			byte_pos[1] = end_index;
		}
		
		return byte_pos;
	}
	
	public static void main(String[] args) {
		String text = "Axomicin: The used of amoxicin on children should be restricted.";
		String[] output = breakSentences(text);
		for (String s: output) {
			System.out.println(s);
		}
		
		// Start 70 lies beyond this text's length, so this prints 0 and 0.
		int[] startEndBytes = nextStartEndBytes(text, "novel complex" , 70);
		System.out.println("StartByte: " +startEndBytes[0] + " EndByte: "+ startEndBytes[1]);
	}
	
}
