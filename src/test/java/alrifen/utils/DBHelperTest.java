/*
 * Tests DBHelper against GO2GO.GeneOntology_GO2GO, seeded before the class with twelve rows of
 * parent GO:i, child GO:(i+100) and distance i%3. The row and statement counts rely on that seed,
 * so the test that inserts and updates undoes its changes at the end. Errors are expected to give
 * null, zero or false rather than exceptions, and no statement may stay open.
 */
package alrifen.utils;

import static alrifen.LocalServers.exec;
import static alrifen.LocalServers.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alrifen.LocalServers;

import com.mysql.jdbc.MySQLConnection;

import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class DBHelperTest {

	@BeforeClass
	public static void local() throws Exception {
		LocalServers.useDatabase();
		exec("delete from GO2GO.GeneOntology_GO2GO");
		for (int i = 1; i <= 12; i++) {
			// Distance i%3 gives four rows each of distance 0, 1 and 2; distance 0 belongs to
			// GO:3, GO:6, GO:9 and GO:12.
			exec("insert into GO2GO.GeneOntology_GO2GO values (?, ?, ?)", "GO:" + i, "GO:" + (i + 100), i % 3);
		}
	}

	@Test
	public void mainPrintsTenRows() throws Exception {
		String[] lines = output(() -> {
			DBHelper.main(null);
			return null;
		}).split("\n");
		assertEquals("Connected to the database: GO2GO", lines[0]);
		// One connection line and ten row lines, even though twelve rows exist.
		assertEquals(11, lines.length);
		assertEquals("GO:1 GO:101 1", lines[1]);
	}

	@Test
	public void queriesUpdatesAndInserts() throws Exception {
		DBHelper db = new DBHelper("GO2GO", null, null, null, null);
		db.startQuery("GeneOntology_GO2GO", "where distance = 0 order by parent", "parent", "child");
		// Parents sort as strings, so GO:12 comes before GO:3.
		assertEquals(Arrays.asList("GO:12", "GO:3", "GO:6", "GO:9"), db.getColValues("parent"));
		assertEquals("GO:112", db.getColValues("child").get(0));
		assertEquals(1, db.startInsert("insert into GeneOntology_GO2GO values ('GO:50', 'GO:51', 7)"));
		// The new row with distance 7 and the GO:1 row both match, giving 2.
		assertEquals(2, db.startUpdate("GeneOntology_GO2GO", "where distance = 7 or parent = 'GO:1'", "set distance = 8"));
		// Without arguments the last query runs again with its table, columns and distance 0
		// constraint, still giving four rows.
		db.startQuery();
		assertEquals(4, db.getColValues("parent").size());
		// Only the constraint changes; the table and columns of the last query are kept.
		db.setConstraint("where distance = 8");
		db.startQuery();
		assertEquals(Arrays.asList("GO:1", "GO:50"), db.getColValues("parent"));
		ResultSet rs = db.fetch("select count(*) from GeneOntology_GO2GO");
		rs.next();
		// Twelve seeded rows plus the one inserted.
		assertEquals(13, rs.getInt(1));
		assertTrue(db.execute("select 1"));
		// only the statement of fetch's result stays open
		assertEquals(1, ((MySQLConnection) db.getConn()).getActiveStatementCount());
		// Undoes the insert and the update so the other tests see the seed again.
		exec("delete from GO2GO.GeneOntology_GO2GO where parent = ?", "GO:50");
		exec("update GO2GO.GeneOntology_GO2GO set distance = ? where parent = ?", 1, "GO:1");
	}

	@Test
	public void errorsGiveEmptyResults() {
		DBHelper db = new DBHelper("GO2GO", null, null, null, null);
		// A missing table gives null values, 0 counts and false rather than an exception.
		db.startQuery("NoSuchTable", "", "parent");
		assertNull(db.getColValues("parent"));
		assertEquals(0, db.startUpdate("NoSuchTable", "", "set a = 1"));
		assertEquals(0, db.startInsert("insert into NoSuchTable values (1)"));
		assertFalse(db.execute("no sql"));
		assertEquals(0, ((MySQLConnection) db.getConn()).getActiveStatementCount());
		assertFalse(new DBHelper("GO2GO", null, null, "nobody", "wrong").connect2DB());
		// Quotes are doubled and & becomes +.
		assertEquals("O''Brien + Co", DBHelper.filter("O'Brien & Co"));
	}

	@Test
	public void eachHelperReconnectsToItsOwnDatabase() {
		DBHelper go = new DBHelper("GO2GO", null, null, null, null);
		// The second helper uses another database, so reconnecting go must return to GO2GO, not to
		// the last database opened.
		DBHelper genes = new DBHelper("entrez_gene", "gene_info", null, "DB_USER", "DB_PASSWORD");
		assertEquals("GO2GO", go.dbName);
		go.closeConnection();
		go.startQuery("GeneOntology_GO2GO", "limit 1", "parent");
		assertEquals(1, go.getColValues("parent").size());
		genes.closeConnection();
	}
}
