/*
 * Tests the shared SentenceSimplifier INSTANCE, first the whole simplify and reSplit, then each
 * step alone. Simplify removes introductions, bracketed asides, which-clauses and truncation notes
 * and ends the sentence with a period. ReSplit breaks at a semicolon only when both parts are long
 * enough, and isSimplified compares an old and a new sentence by length and case.
 */
package alrifen.preprocessing;

import static alrifen.preprocessing.SentenceSimplifier.INSTANCE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SentenceSimplifierTest {

	@Test
	public void simplifiesAndResplits() {
		// The opening "Presently, we show that" and the bracket "(n = 3)" go, the first letter is
		// capitalized and a final period is added.
		assertEquals("The transcripts differ in the use of the signal.",
				INSTANCE.simplify("Presently, we show that the transcripts (n = 3) differ in the use of the signal"));
		// A truncation note glued to the end is removed.
		assertEquals("Anti-rat-P-450p antibodies did inhibit erythromycin N-demethylase.",
				INSTANCE.simplify("Anti-rat-P-450p antibodies did inhibit erythromycin N-demethylase.(ABSTRACT TRUNCATED AT 250 WORDS)"));
		// Spaces around a comparison sign are removed, giving P<0.001.
		assertEquals("The correlation was 0.65, with P<0.001.", INSTANCE.simplify("The correlation was 0.65, with P < 0.001."));
		assertEquals("The residue is at position 42.", INSTANCE.simplify("The residue is at position 42, which lies within the NH2 terminus."));
		// The second clause starts a new sentence with its first letter capitalized.
		assertArrayEquals(new String[] { "The frequency is derived from DNA cut with PstI;",
				"Our estimate of the null-allele frequency for this locus is 1.5%." },
				INSTANCE.reSplit("The frequency is derived from DNA cut with PstI; our estimate of the null-allele frequency for this locus is 1.5%."));
		// Short clauses stay together.
		assertArrayEquals(new String[] { "Short; clause." }, INSTANCE.reSplit("Short; clause."));
	}

	@Test
	public void bracketsIntroductionsAndMath() {
		// A bracket around the whole sentence is removed; an unmatched opening bracket is dropped
		// alone, and a bracket that covers only part of the text stays.
		assertEquals("At the high dose", INSTANCE.removeSurroundingBrackets("[At the high dose]"));
		assertEquals("The x.", INSTANCE.removeSurroundingBrackets("(The x."));
		assertEquals("(n = 3) and more", INSTANCE.removeSurroundingBrackets("(n = 3) and more"));
		// The abbreviation and the citation in brackets go, but the bracket inside the chemical
		// name and the (+) sign stay.
		assertEquals("Metabolism of benzo(a)pyrene, and (+) P-450g differ.",
				INSTANCE.removeBracketedExpressions("Metabolism of benzo(a)pyrene (BaP), and (+) P-450g differ [Doe et al. [1991] DNA]."));
		// A ", however," aside is removed, and "In order to" becomes "To".
		assertEquals("Significant differences were observed.", INSTANCE.removeIntroduction("Significant differences, however, were observed."));
		assertEquals("To test it.", INSTANCE.removeIntroduction("In order to test it."));
		// Spaces around +/- and between a number and its unit are removed, and "less than" becomes
		// <.
		assertEquals("Treated (30.3+/-2.9 fmol/mg, p<0.001) with 3mg.",
				INSTANCE.simplifyMath("Treated (30.3 +/- 2.9 fmol/mg, p less than 0.001) with 3 mg."));
		assertEquals("4.7x10 cells", INSTANCE.simplifyMath("4.7 x 10 cells"));
		assertEquals("A shows B.", INSTANCE.removeWhich("A, which lies there, shows B."));
		// The which-clause goes, but a bracket before its comma stays.
		assertEquals("A (C) shows B.", INSTANCE.removeWhich("A (C), which expresses D, shows B."));
	}

	@Test
	public void isSimplifiedComparesLengthsAndCase() {
		// True when the new sentence is shorter, or as long and differing only in letter case;
		// identical text or a different word of the same length gives false.
		assertTrue(INSTANCE.isSimplified("A long sentence.", "Short."));
		assertFalse(INSTANCE.isSimplified("Short.", "A long sentence."));
		assertTrue(INSTANCE.isSimplified("this works.", "This works."));
		assertFalse(INSTANCE.isSimplified("This works.", "Those work."));
		assertFalse(INSTANCE.isSimplified("This works.", "This works."));
	}
}
