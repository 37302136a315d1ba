/*
 * Tests PubMedXMLReader on the stub citation file, plain and gzipped, and on a short file with an
 * empty and an unclosed value. The reader helper loads the tag map from the config folder and then
 * parses, and EUtilsTest reuses it. Values are asked for by ASCII tag after getNextAbstract moves
 * to a citation.
 */
package alrifen.pubmedeutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class PubMedXMLReaderTest {
	static final File CITATIONS = new File(alrifen.LocalServers.STUBS, "pubmed.xml");

	/**
	 * The config path is relative to the current directory, and the config must be read before
	 * parse.
	 */
	static PubMedXMLReader reader(File file) {
		PubMedXMLReader reader = new PubMedXMLReader();
		reader.readConfig("./config/Medline-ASCII-XML.txt");
		reader.parse(file);
		return reader;
	}

	@Test
	public void readsCitationsByAsciiTag() throws Exception {
		// A gzipped copy of the stub lets the loop check that both forms read the same.
		File gz = new File("citations.xml.gz");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write(Files.readAllBytes(CITATIONS.toPath()));
		}
		for (File file : new File[] { CITATIONS, gz }) {
			PubMedXMLReader reader = reader(file);
			// The document count is known right after parsing, before any citation is read.
			assertEquals(6, reader.getNumDocs());
			assertTrue(reader.getNextAbstract());
			assertEquals("9692421", reader.GetMedlineValue("PMID"));
			assertEquals("Metabolism of fluvastatin by human liver cytochrome P450 enzymes.", reader.GetMedlineValue("TI"));
			// A repeated tag gives a list, a single one a string, and DP keeps the inner XML of
			// its element.
			assertEquals(Arrays.asList("Rowe", "Moe"), reader.GetMedlineValue("FAU"));
			assertEquals("Department of Pharmacology, Example University.", reader.GetMedlineValue("AD"));
			assertEquals("<Year>1998</Year><Month>Aug</Month>", reader.GetMedlineValue("DP"));
			assertEquals(Arrays.asList("Humans", "Microsomes, Liver", "Anticholesteremic Agents"), reader.GetMedlineValue("MH"));
			// A tag absent from the map gives null.
			assertNull(reader.GetMedlineValue("XX"));
			// the next citation keeps its own PMID, not the one it cites
			assertTrue(reader.getNextAbstract());
			assertEquals("10001001", reader.GetMedlineValue("PMID"));
			// Two citations have already been read when the loop starts counting.
			int read = 2;
			while (reader.getNextAbstract()) {
				read++;
			}
			assertEquals(6, read);
			assertEquals(6, reader.getCurrDocCount());
		}
	}

	@Test
	public void emptyAndUnclosedValuesEndWhereTheyShould() throws Exception {
		File file = new File("odd.xml");
		// The file ends in the middle of an open AbstractText, with no closing tags.
		Files.write(file.toPath(), Arrays.asList("<MedlineCitation Owner=\"NLM\" Status=\"MEDLINE\">", "<PMID Version=\"1\">1</PMID>",
				"<ArticleTitle></ArticleTitle>", "<Language>eng</Language>", "</MedlineCitation>",
				"<MedlineCitation Owner=\"NLM\" Status=\"MEDLINE\">", "<PMID Version=\"1\">2</PMID>", "<AbstractText>", "cut off"));
		PubMedXMLReader reader = reader(file);
		assertTrue(reader.getNextAbstract());
		// An empty element gives null, not an empty string.
		assertNull(reader.GetMedlineValue("TI"));
		assertEquals("eng", reader.GetMedlineValue("LA"));
		assertTrue(reader.getNextAbstract());
		assertEquals("2", reader.GetMedlineValue("PMID"));
		// The unclosed value runs to the end of the file.
		assertEquals("cut off", reader.GetMedlineValue("AB"));
		assertFalse(reader.getNextAbstract());
	}
}
