/*
 * Checks with JUnit the expected results of StringUtil's sentence splitting and its smaller string
 * helpers, calling each static method directly with fixed inputs.
 */
package alrifen.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void breaksSentencesWithTheModel() {
		// The expected pair shows the sentence model closing a sentence at the colon after the
		// first word; a null input yields null, not an empty array.
		assertArrayEquals(new String[] { "Axomicin:", "The used of amoxicin on children should be restricted." },
				StringUtil.breakSentences("Axomicin: The used of amoxicin on children should be restricted."));
		assertNull(StringUtil.breakSentences(null));
	}

	@Test
	public void stringHelpers() {
		// A single quote is doubled and the whole value is wrapped in quotes, while null becomes
		// the bare word null and the empty string becomes two quotes.
		assertEquals("'O''Neil'", StringUtil.toSQLString("O'Neil"));
		assertEquals("null", StringUtil.toSQLString(null));
		assertEquals("''", StringUtil.toSQLString(""));
		assertTrue(StringUtil.isAllCaps("DNA RNA"));
		assertFalse(StringUtil.isAllCaps("DNA1"));
		assertTrue(StringUtil.isFirstLowerCase("mRNA"));
		assertEquals("gENE", StringUtil.toFirstLowerCase("Gene"));
		assertEquals(3, StringUtil.LCI("gene", "genome"));
		assertEquals(2, StringUtil.firstDigitPos("rs12"));
		assertEquals("a+b-c", StringUtil.replace("a-b-c", 0, 3, "-", "+"));
		assertEquals("a-b-c", StringUtil.replace("a-b-c", 3, 1, "-", "+"));
		assertEquals("gz", StringUtil.getFileExtension("a.tar.gz"));
		assertArrayEquals(new String[] { "abc", "def", "ghi", "j" }, StringUtil.split("abcdefghij", 3));
		// Overlapping matches count: aa is found at offsets 0 and 1 of aaa, giving two entries.
		assertEquals(2, StringUtil.getStartEndBytes("aaa", "aa").size());
		assertArrayEquals(new int[] { 4, 8 }, StringUtil.nextStartEndBytes("the gene gene", "gene", 1));
		assertArrayEquals(new int[] { 0, 0 }, StringUtil.nextStartEndBytes("the gene", "novel", 0));
	}
}
