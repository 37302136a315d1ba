/*
 * Tests EntrezGene against fixed rows loaded once before the class into entrez_gene.gene_info and
 * GR_UniProtID, where P04637 is mapped to two gene IDs so that the choice between them can be
 * checked.
 */
package alrifen.nen;

import static alrifen.LocalServers.exec;
import static alrifen.LocalServers.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import alrifen.LocalServers;
import alrifen.utils.FileUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class EntrezGeneTest {

	@BeforeClass
	public static void local() throws Exception {
		LocalServers.useDatabase();
		exec("delete from entrez_gene.gene_info");
		exec("delete from entrez_gene.GR_UniProtID");
		exec("insert into entrez_gene.gene_info values (?, ?), (?, ?)", 672, "BRCA1", 7157, "TP53");
		exec("insert into entrez_gene.GR_UniProtID values (?, ?), (?, ?), (?, ?)", "P38398", 672, "P04637", 7157, "P04637", 7158);
	}

	@Test
	public void idsFromAFileBecomeSymbols() throws Exception {
		// The file holds an id with surrounding spaces and the unknown id 404; the output shows
		// the ids trimmed, in file order, with null as the symbol of the unknown one.
		FileUtilities.stringToFile("entrez-ids.txt", "672\n 7157 \n404\n");
		EntrezGene genes = new EntrezGene();
		genes.setFileName("entrez-ids.txt");
		genes.readFromFile();
		genes.processAllEntrezIDs();
		assertEquals("672\tBRCA1\n7157\tTP53\n404\tnull\n", output(() -> {
			genes.printAllID_Names();
			return null;
		}));
	}

	@Test
	public void uniprotIdsBecomeEntrezIds() {
		EntrezGene genes = new EntrezGene();
		assertEquals("672", genes.uniprot2Entrez("P38398"));
		// several entries give the first
		assertEquals("7157", genes.uniprot2Entrez("P04637"));
		// An unmapped UniProt id gives null rather than an empty string.
		assertNull(genes.uniprot2Entrez("Q00000"));
	}
}
