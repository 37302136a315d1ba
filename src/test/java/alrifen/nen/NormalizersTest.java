/*
 * Tests the rule-based normalizers one name at a time, none of them touching a database. The
 * canonical helper reads the canonical field of the NormalizedEntity that normalize returns, which
 * is null when no rule matched. Mutation names become sequence-variant notation with c., p. and r.
 * prefixes, alleles and populations get one canonical spelling, and RefSNP mentions become
 * lower-case rs ids.
 */
package alrifen.nen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import alrifen.utils.StringHelper;

import org.junit.Test;

public class NormalizersTest {

	/**
	 * Works for any Normalizer, so each test can hand in its own instance.
	 */
	static String canonical(Normalizer n, String name) {
		return n.normalize(name).canonical;
	}

	@Test
	public void mutationNamesBecomeCanonical() {
		MutationNormalizer n = new MutationNormalizer();
		// the main's own mentions
		assertEquals("c.3435C>T", canonical(n, "MDR1 C3435T polymorphism"));
		assertEquals("c.894G>T", canonical(n, "NOS3 G894T polymorphisms"));
		assertEquals("c.677C>T", canonical(n, "methylenetetrahydrofolate reductase 677C > T"));
		// A protein insertion over a range has no rule here and so gives null.
		assertNull(canonical(n, "p.Lys2_Leu3insGlnSer"));
		// protein, RNA, insertion and deletion rules
		assertEquals("p.Cys299Phe", canonical(n, "p.C299F"));
		// One-letter codes and full amino acid names both become three-letter codes: G and glycine
		// give Gly, L and leucine give Leu.
		assertEquals("p.Gly179Leu", canonical(n, "G 179 to L"));
		assertEquals("p.Gly179Leu", canonical(n, "glycine 179 to leucine"));
		// In this word order the second letter is the original residue: R 376 becomes Arg376, and
		// C the new residue Cys.
		assertEquals("p.Arg376Cys", canonical(n, "C FOR R 376"));
		assertEquals("p.Glu47del", canonical(n, "p.E47del"));
		// A U base marks RNA, so the r. prefix is used instead of c.
		assertEquals("r.676G>U", canonical(n, "G676U"));
		// An insertion at one position is written between it and the position before: 234 becomes
		// 233_234.
		assertEquals("c.233_234insA", canonical(n, "c.234insA"));
		assertEquals("c.2008delA", canonical(n, "c.2008delA"));
		// A dash range becomes an underscore range; TTTA has four bases for the four positions 324
		// to 327.
		assertEquals("c.324_327delTTTA", canonical(n, "324-327delTTTA"));
		assertEquals("c.447_449del", canonical(n, "c.447-449del"));
		assertEquals("c.447_449del", canonical(n, "c.447..449del"));
		assertEquals("c.2157_2161delACGTA", canonical(n, "c.2157..2161delACGTA"));
		assertEquals("c.324_329del", canonical(n, "del 324 to 329"));
		assertEquals("c.356_357insACGT", canonical(n, "356-357insACGT"));
	}

	@Test
	public void mutationRulesRejectMismatchesAndKeepRsIds() {
		MutationNormalizer n = new MutationNormalizer();
		// the deleted bases must span the range, an insertion lie between neighbours
		assertNull(canonical(n, "324-328delTTTA"));
		assertNull(canonical(n, "356-360insACGT"));
		// The rs part becomes the id, the mutation part the canonical form, and the name keeps the
		// whole input.
		NormalizedEntity ne = n.normalize("rs12345/C354T");
		assertEquals("rs12345", ne.id);
		assertEquals("c.354C>T", ne.canonical);
		assertEquals("rs12345/C354T", ne.name);
		assertFalse(n.normalize("unknown thing").isNormalized());
	}

	@Test
	public void allelesBecomeCanonical() {
		AlleleNormalizer n = new AlleleNormalizer();
		// A plural becomes singular, and toSqlString then quotes it for SQL.
		NormalizedEntity ne = n.normalize("variant alleles");
		assertEquals("variant allele", ne.canonical);
		assertEquals("'variant allele'", StringHelper.toSqlString(ne.canonical));
		// The bracketed label is dropped, and WT and wt are written out as wild-type even inside
		// underscores or dashes.
		assertEquals("wild-type allele", canonical(n, "Wild-type allele (B)"));
		assertEquals("wild-type_CAG_repeat", canonical(n, "WT_CAG_repeat"));
		assertEquals("wild-type-allele1", canonical(n, "wt-allele1"));
		assertEquals("null allele", canonical(n, "*0/*0 genotype"));
		assertEquals("minor allele", canonical(n, "minor haplotype (Y)"));
		assertEquals("*2A/*20B", canonical(n, "*2a/*20b"));
		// Trailing -allele-genotype or plural -haplotypes become a single word after a space.
		assertEquals("B2/A3 allele", canonical(n, "B2/A3-allele-genotype"));
		assertEquals("B1 haplotype", canonical(n, "B1-haplotypes"));
		assertEquals("352C allele", canonical(n, "352C allele"));
		// A generic word before allele matches no rule.
		assertNull(canonical(n, "some allele"));
	}

	@Test
	public void populationsFollowTheShippedDictionary() {
		PopulationNormalizer n = new PopulationNormalizer();
		// Plural forms, any letter case, sex words before or after, and a trailing ancestry all
		// fall away to the dictionary's canonical name.
		assertEquals("Caucasian", canonical(n, "Caucasians"));
		assertEquals("Chinese", canonical(n, "han chinese"));
		assertEquals("Japanese", canonical(n, "JAPANESE"));
		assertEquals("Japanese", canonical(n, "Japanese women"));
		assertEquals("Japanese", canonical(n, "female Japanese"));
		assertEquals("Korean", canonical(n, "Male Koreans"));
		assertEquals("Japanese", canonical(n, "Japanese ancestry"));
		assertEquals("American", canonical(n, "U.S."));
		assertEquals("African-American", canonical(n, "blacks"));
		assertEquals("Caucasian", canonical(n, "whites"));
		assertEquals("woman", canonical(n, "women"));
		// plural endings of names without a canonical name
		assertEquals("American", canonical(n, "Americans"));
		assertEquals("Jew", canonical(n, "Jews"));
		assertEquals("Hispanic", canonical(n, "Hispanics"));
		assertEquals("Turk", canonical(n, "Turks"));
		assertEquals("Swedish", canonical(n, "Swedes"));
		// The place name Africa is mapped to the people, African.
		assertEquals("African", canonical(n, "Africa"));
		// Names outside the dictionary, and strings like PC4 that are not names, give null.
		assertNull(canonical(n, "Martians"));
		assertNull(canonical(n, "PC4"));
	}

	@Test
	public void refSnpIdsBecomeRsIds() {
		RefSnpNormalizer n = new RefSnpNormalizer();
		// Both the id and the canonical form are the lower-case rs plus the digits.
		NormalizedEntity ne = n.normalize("RS1234");
		assertEquals("rs1234", ne.id);
		assertEquals("rs1234", ne.canonical);
		assertEquals("rs1234", canonical(n, "rs 1234"));
		assertEquals("rs1234", canonical(n, "rs1234 A/G"));
		assertEquals("rs1234", canonical(n, "rs1234 in the promoter"));
		assertEquals("rs1234", canonical(n, "rs1234C"));
		assertEquals("rs1234", canonical(n, "the (rs1234) variant"));
		// single digits, and a second number after the id, are not normalized
		assertNull(canonical(n, "rs7"));
		assertNull(canonical(n, "rs1234/5678"));
		for (String prefixed : new String[] { "refSNP 1234", "rs.1234", "rs number 1234", "rsno 1234", "rs-no 1234" }) {
			// The prefixed string is passed as the message so a failure names the variant that
			// broke.
			assertEquals(prefixed, "rs1234", canonical(n, prefixed));
		}
	}

	@Test
	public void twoRsNumbersGiveAnUnnormalizedEntity() {
		// Two rs numbers cannot be reduced to one id, so the entity keeps the text as its name but
		// stays unnormalized.
		NormalizedEntity ne = new RefSnpNormalizer().normalize("rs123 and rs456");
		assertEquals("rs123 and rs456", ne.name);
		assertFalse(ne.isNormalized());
	}
}
