/*
 * Tests the MEDLINE loaders against the local MariaDB that LocalServers points the settings at
 * before the class runs. Helpers build citation XML in the exact text the tests compare stored
 * rows against, write and read gzip files, and read medline.xml back through MedlineExtractor's
 * own connection field. The tests share working files in the current directory, such as
 * medline-in, pmids.txt, the out-*.xml.gz files and remaining.txt, and the tests that count rows
 * clear the tables they read first.
 */
package alrifen.medlineDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alrifen.LocalServers;
import alrifen.utils.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class MedlineDBTest {

	/**
	 * Runs before any test touches the extractors, so their settings are read only after they
	 * point at the local server.
	 */
	@BeforeClass
	public static void local() {
		LocalServers.useDatabase();
	}

	/**
	 * Each extra line is followed by a newline, and the tests compare stored XML to this text, so
	 * the newlines matter; citation(2, "Second") gives four lines: opening tag, PMID, ArticleTitle
	 * and closing tag.
	 */
	static String citation(int pmid, String title, String... more) {
		StringBuilder sb = new StringBuilder("<MedlineCitation Owner=\"NLM\" Status=\"MEDLINE\">\n<PMID Version=\"1\">" + pmid
				+ "</PMID>\n<ArticleTitle>" + title + "</ArticleTitle>\n");
		for (String line : more) {
			sb.append(line).append('\n');
		}
		return sb.append("</MedlineCitation>\n").toString();
	}

	static void gzip(File file, String text) throws Exception {
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	static String gunzip(File file) throws Exception {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(file))) {
			in.transferTo(text);
		}
		return text.toString("UTF-8");
	}

	/**
	 * Gives rows as "PMID:XML" in PMID order, using the connection that MedlineExtractor.main
	 * leaves in its static field, so it only works after main has run.
	 */
	static List<String> stored() throws Exception {
		List<String> rows = new ArrayList<String>();
		ResultSet rs = MedlineExtractor.connection.createStatement().executeQuery("select PMID, XML from xml order by PMID");
		while (rs.next()) {
			rows.add(rs.getInt(1) + ":" + rs.getString(2));
		}
		return rows;
	}

	@Test
	public void extractorLoadsUpdatesAndDeletes() throws Exception {
		LocalServers.exec("delete from medline.xml");
		// PMID 5 exists before the load so that the delete in b.xml.gz has an earlier row to
		// remove.
		LocalServers.exec("insert into medline.xml values (?, ?)", 5, "old");
		File dir = new File("medline-in");
		dir.mkdirs();
		// Citation 1 holds a nested PMID 99 inside CommentsCorrections; the stored row must still
		// be keyed 1, not 99.
		gzip(new File(dir, "a.xml.gz"), "<MedlineCitationSet>\n" + citation(1, "First", "<CommentsCorrections RefType=\"Cites\">",
				"<PMID Version=\"1\">99</PMID>", "</CommentsCorrections>") + citation(2, "Second") + citation(3, "Third") + "</MedlineCitationSet>\n");
		// The expected rows hold only if a.xml.gz is applied before b.xml.gz: 2 is then replaced
		// by its update, and 3 and 5 are deleted.
		gzip(new File(dir, "b.xml.gz"), "<MedlineCitationSet>\n" + citation(2, "Second's update")
				+ "<DeleteCitation>\n<PMID Version=\"1\">3</PMID>\n<PMID Version=\"1\">5</PMID>\n</DeleteCitation>\n</MedlineCitationSet>\n");
		// A file that is not .xml.gz must be passed over without failing the run.
		FileUtilities.stringToFile(new File(dir, "skipped.txt").getPath(), "not MEDLINE");
		MedlineExtractor.main(new String[] { dir.getPath() });

		List<String> rows = stored();
		// Of 1, 2, 3 and 5 only 1 and 2 remain, and 2 carries the updated title with its
		// apostrophe intact.
		assertEquals(2, rows.size());
		assertEquals("1:" + citation(1, "First", "<CommentsCorrections RefType=\"Cites\">", "<PMID Version=\"1\">99</PMID>",
				"</CommentsCorrections>"), rows.get(0));
		assertEquals("2:" + citation(2, "Second's update"), rows.get(1));
	}

	@Test
	public void extractorReportsAFailedConnection() throws Exception {
		// The URL field is restored in the finally block so later tests again reach the real
		// database; only the database name is swapped, so the error printed to standard error must
		// name it.
		String url = MedlineExtractor.dbAccessURLmedline;
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true));
		try {
			MedlineExtractor.dbAccessURLmedline = url.replace("/medline?", "/nosuch?");
			MedlineExtractor.main(new String[] { "medline-in" });
		} finally {
			System.setErr(err);
			MedlineExtractor.dbAccessURLmedline = url;
		}
		assertTrue(buffer.toString().contains("nosuch"));
	}

	@Test
	public void databaseExtractorWritesNumberedFiles() throws Exception {
		LocalServers.exec("delete from medline.xml");
		for (int pmid = 11; pmid <= 13; pmid++) {
			LocalServers.exec("insert into medline.xml values (?, ?)", pmid, citation(pmid, "T" + pmid));
		}
		// PMID 404 has no row, so only three citations reach the files.
		FileUtilities.stringToFile("pmids.txt", "11\n12\n13\n404\n");
		// Old output files are removed first so that a stale file cannot satisfy the checks.
		new File("out-0000007.xml.gz").delete();
		new File("out-0000008.xml.gz").delete();
		// With 7 and 2, the three found citations land two in out-0000007.xml.gz and one in
		// out-0000008.xml.gz, numbered to seven digits.
		DatabaseExtractor.main(new String[] { "out-", "7", "2", "pmids.txt" });

		String first = gunzip(new File("out-0000007.xml.gz"));
		assertTrue(first.startsWith("<?xml"));
		assertTrue(first.endsWith(citation(11, "T11") + citation(12, "T12") + "</MedlineCitationSet>"));
		// The second file must open with the same header as the first, which is everything before
		// the first citation.
		assertEquals(first.substring(0, first.indexOf("<MedlineCitation ")) + citation(13, "T13") + "</MedlineCitationSet>",
				gunzip(new File("out-0000008.xml.gz")));
		// without the PMID file only the usage is printed
		DatabaseExtractor.main(new String[] { "out-", "7", "2" });
	}

	@Test
	public void remainingArticlesListsUndocumentedPmids() throws Exception {
		LocalServers.exec("delete from medline.xml");
		LocalServers.exec("delete from medline2010.Documents");
		// Rows 21 to 23 exist, but only 22 is listed in medline2010.Documents, so 21 and 23 are
		// the remaining ones.
		LocalServers.exec("insert into medline.xml values (?, ?), (?, ?), (?, ?)", 21, "a", 22, "b", 23, "c");
		LocalServers.exec("insert into medline2010.Documents values (?)", 22);
		RemainingArticles.main(new String[] { "remaining.txt" });
		assertEquals(Arrays.asList("21", "23"), FileUtilities.fileToStringArrayList("remaining.txt"));
		// Main must close its connection when it finishes.
		assertFalse(RemainingArticles.connection.isValid(1));
	}
}
