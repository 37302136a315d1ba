/*
 * Tests the load of a gene_info file into EntrezGene.GeneInfo by GeneDBCreator's main and its SQL
 * quoting. loadGeneInfo is public so EUtilsTest can load the same rows before its gene search.
 */
package alrifen.pubmedeutils;

import static alrifen.LocalServers.exec;
import static org.junit.Assert.assertEquals;

import alrifen.LocalServers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GeneDBCreatorTest {
	static final File GENE_INFO = new File(alrifen.LocalServers.STUBS, "gene_info");

	@BeforeClass
	public static void local() {
		LocalServers.useDatabase();
	}

	/** Loads the stand-in's gene_info into EntrezGene.GeneInfo through GeneDBCreator's main. */
	public static void loadGeneInfo() throws Exception {
		// Calls local() itself, since a caller in another class never runs this class's setup.
		local();
		// Clears the table so the rows checked come from this load alone.
		exec("delete from EntrezGene.GeneInfo");
		// The stub is copied to gene_info in the current directory, which is where main finds it
		// when run without arguments.
		Files.copy(GENE_INFO.toPath(), new File("gene_info").toPath(), StandardCopyOption.REPLACE_EXISTING);
		GeneDBCreator.main(null);
	}

	@Test
	public void loadsHumanRowsOnly() throws Exception {
		loadGeneInfo();
		List<String> rows = new ArrayList<String>();
		try (Connection conn = LocalServers.root()) {
			ResultSet rs = conn.createStatement().executeQuery("select TAXID, GENEID, SYMBOL, SYNONYMS, DESCRIPTION from EntrezGene.GeneInfo order by GENEID");
			while (rs.next()) {
				rows.add(rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5));
			}
		}
		// Only rows of tax id 9606 are kept, in gene id order, with synonyms joined by |.
		assertEquals(Arrays.asList("9606 672 BRCA1 BRCAI|BRCC1|FANCS|PSCP|RNF53 BRCA1 DNA repair associated",
				"9606 675 BRCA2 BRCC2|FACD|FANCD1|XRCC11 BRCA2 DNA repair associated",
				"9606 1559 CYP2C9 CPC9|CYP2C|CYPIIC9|P450IIC9 cytochrome P450 family 2 subfamily C member 9",
				"9606 5243 ABCB1 ABC20|CD243|MDR1|P-GP|PGY1 ATP binding cassette subfamily B member 1",
				"9606 7157 TP53 BCC7|LFS1|P53|TRP53 tumor protein p53"), rows);
		// Unlike StringHelper.toSqlString, an empty string gives the word null without quotes.
		assertEquals("null", GeneDBCreator.toSQLString(""));
		assertEquals("'O''Brien'", GeneDBCreator.toSQLString("O'Brien"));
	}
}
