package alrifen.pubmedeutils;

import static alrifen.LocalServers.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import alrifen.LocalServers;
import alrifen.utils.FileUtilities;
import alrifen.utils.Http;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EUtilsTest {
	/**
	 * The base address, ending in /entrez/eutils/, used by the HTTP test.
	 */
	static String eutils;

	@BeforeClass
	public static void local() throws Exception {
		eutils = LocalServers.useEUtils();
	}

	static List<String> pmids(File file) {
		PubMedXMLReader reader = PubMedXMLReaderTest.reader(file);
		List<String> pmids = new ArrayList<String>();
		while (reader.getNextAbstract()) {
			pmids.add((String) reader.GetMedlineValue("PMID"));
		}
		return pmids;
	}

	@Test
	public void esearchCountsAndSlices() throws Exception {
		assertEquals("[9692421, 10001001]\n[]\n2\n", output(() -> {
			ESearchPubMed.main(null);
			return null;
		}).replaceAll("URL: .*\n", ""));
		ESearchPubMed search = new ESearchPubMed();
		ArrayList<String> terms = new ArrayList<String>(Arrays.asList("fluvastatin OR drosophila", "liver OR wing"));
		// The two terms match three citations in all, but with 1 and 1 the list holds only one
		// PMID starting after the first, while getCount still reports 3.
		search.getESearchPMID(terms, 1, 1);
		assertEquals(Arrays.asList("10001001"), search.getPMIDList());
		assertEquals(3, search.getCount());
		// A new search replaces the earlier list.
		search.getESearchPMID(new ArrayList<String>(Arrays.asList("(insect OR spiders) segmentation")), 0, 5);
		assertEquals(Arrays.asList("12355563", "12355580"), search.getPMIDList());
	}

	@Test
	public void elinkGivesNeighboursMostSharedFirst() {
		ELinkPubMed link = new ELinkPubMed();
		// Neighbours of both PMIDs come back with the one shared most first.
		link.getELinkPMID(new ArrayList<String>(Arrays.asList("12355563", "12355567")));
		assertEquals(Arrays.asList("12355580", "12355590"), link.getPMIDList());
		assertEquals(2, link.getCount());
		// an empty list changes nothing
		link.getELinkPMID(new ArrayList<String>());
		assertEquals(2, link.getCount());
		link.getELinkPMID(new ArrayList<String>(Arrays.asList("9692421")));
		assertEquals(Arrays.asList("10001001"), link.getPMIDList());
		// a failed request keeps nothing of the call before
		link.getELinkPMID(new ArrayList<String>(Arrays.asList("12355563%")));
		assertEquals(new ArrayList<String>(), link.getPMIDList());
		assertEquals(0, link.getCount());
	}

	@Test
	public void efetchWritesReadableFiles() {
		File one = new File("one.xml");
		// The spaces around the PMID are trimmed before the request.
		PubMedExtractor.getAbstractFromPubmed(one, " 9692421 ");
		assertEquals(Arrays.asList("9692421"), pmids(one));
		File batch = new File("batch.xml");
		// The unknown 404 is skipped and the others keep the requested order.
		PubMedExtractor.getAbstractFromPubmed(batch, new ArrayList<String>(Arrays.asList("12355590", "404", "12355563")));
		assertEquals(Arrays.asList("12355590", "12355563"), pmids(batch));
	}

	@Test
	public void driversWriteNumberedFiles() throws Exception {
		// The output folder is made first because the driver writes into it.
		new File("insseg").mkdirs();
		EUtilsDriver.main(null);
		assertEquals(Arrays.asList("12355563", "12355580"), pmids(new File("insseg/abstr-0.xml")));

		new File("data/union").mkdirs();
		List<String> union = new ArrayList<String>();
		// Thirty copies of one PMID and then another; the files are named by the index of their
		// first PMID, so abstr-0 holds the first 30 with duplicates kept and abstr-30 holds the
		// last.
		for (int i = 0; i < 31; i++) {
			union.add(i == 30 ? "12355567" : "9692421");
		}
		FileUtilities.collectionToFile("data/union.txt", union);
		PubmedDownloader.main(null);
		assertEquals(30, pmids(new File("data/union/abstr-0.xml")).size());
		assertEquals(Arrays.asList("12355567"), pmids(new File("data/union/abstr-30.xml")));
	}

	@Test
	public void esearchGeneGivesSymbolAndSynonyms() throws Exception {
		GeneDBCreatorTest.loadGeneInfo();
		// The symbol and synonyms printed match the row loadGeneInfo stores for BRCA1.
		assertEquals(">> Symbol:\nBRCA1\n>> Synonyms:\nBRCAI\nBRCC1\nFANCS\nPSCP\nRNF53\n>> Total number of matches for \"BRCA1\": 2\n", output(() -> {
			ESearchGene.main(new String[] { "BRCA1" });
			return null;
		}));
		ESearchGene genes = new ESearchGene();
		genes.search("P450IIC9");
		assertEquals(1, genes.getCount());
		assertEquals("CYP2C9", genes.getSymbol(0));
		// An index past the matches gives an empty symbol but null synonyms.
		assertEquals("", genes.getSymbol(1));
		assertNull(genes.getSynonyms(1));
		genes.search("CYP2C9 OR ABCB1");
		assertEquals(2, genes.getCount());
	}

	@Test
	public void httpGetsThroughBothLibraries() throws Exception {
		for (String lib : new String[] { "commons", "java" }) {
			try (InputStream in = new Http(lib).get(eutils + "esearch.fcgi?db=gene&term=BRCA2")) {
				// The library name is the message so a failure shows which one broke.
				assertEquals(lib, true, new String(in.readAllBytes(), "UTF-8").contains("<Id>675</Id>"));
			}
			assertNull(lib, new Http(lib).get(eutils + "nothing.fcgi"));
		}
	}
}
