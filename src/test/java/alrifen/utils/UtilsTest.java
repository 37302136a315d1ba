/*
 * Exercises the alrifen.utils helpers with JUnit: string joining, UTF-8 conversion, a map store,
 * the typed Configuration store, file and math helpers, an unordered pair, a key-sorted Properties
 * and the timing classes. These tests write map.json, typed.properties and rows.txt into the
 * working directory. The configuration test deletes its file first so that every run starts with
 * no saved values.
 */
package alrifen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static alrifen.LocalServers.output;

import alrifen.utils.config.Configuration;
import alrifen.utils.evaluation.Elapse;
import alrifen.utils.evaluation.StampClock;
import alrifen.utils.evaluation.TimeStamp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void joinFillsTheFormatRowByRow() throws Exception {
		// The expected text is what output collects while TestStringHelper.main runs; the lambda
		// returns null only because it must return a value.
		assertEquals("a(GO:1), b(GO:1), c(GO:3)\na1, b1, c3\n", output(() -> {
			TestStringHelper.main(null);
			return null;
		}));
		assertEquals("parent,child", StringHelper.join(new String[] { "parent", "child" }, ","));
	}

	@Test
	public void encodingRoundTripsUtf8() {
		assertEquals("A\u00ea\u00f1\u00fcC", Encoding.toUTF8("A\u00ea\u00f1\u00fcC"));
	}

	@Test
	public void jacksonSavesAndLoads() throws Exception {
		assertTrue(output(() -> {
			JacksonHelper.main(null);
			return null;
		}).contains("{apple=100.0, tree=4.0}"));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("genes", Arrays.asList("BRCA1", "TP53"));
		JacksonHelper.instance.save(map, "map.json");
		assertEquals(map, JacksonHelper.instance.load("map.json"));
	}

	@Test
	public void configurationSavesDefaultsAndReadsTypedValues() {
		File file = new File("typed.properties");
		file.delete();
		Configuration config = new Configuration("typed.properties", ".");
		assertTrue(file.exists());
		assertEquals("db", config.loadProperty("server", "db"));
		assertEquals(5, config.loadProperty("port", 5));
		assertEquals(true, config.loadProperty("verbose", true));
		assertEquals(0.5f, config.loadProperty("ratio", 0.5f), 0f);
		// saved defaults win over other defaults later
		assertEquals("db", config.loadProperty("server", "other"));
		assertEquals(5, config.loadProperty("port", 7));
		config.saveProperty("port", "x");
		// A saved value that does not parse as an int gives the default passed in, here 7, instead
		// of the stored x.
		assertEquals(7, config.loadProperty("port", 7));
		config.saveProperty("verbose", "yes");
		assertFalse(config.loadProperty("verbose", true));
		config.saveProperty("tags", "a, \"b,c\",\"d\"");
		// Commas split the list, the space after a comma is dropped, and double quotes keep b,c as
		// one item and are then removed.
		assertEquals(Arrays.asList("a", "b,c", "d"), config.loadProperty("tags", new ArrayList<String>()));
		// a saved list default reads back as the same list
		ArrayList<String> dbs = new ArrayList<String>(Arrays.asList("medline", "GO2GO"));
		// The first read of a list key gives an empty list even with dbs as default, yet it saves
		// dbs, which the next read then returns.
		assertEquals(Collections.emptyList(), config.loadProperty("dbs", dbs));
		assertEquals(dbs, config.loadProperty("dbs", new ArrayList<String>()));
		config.loadProperty("none", new ArrayList<String>());
		assertEquals(Collections.emptyList(), config.loadProperty("none", dbs));
		assertEquals("C:\\\\dir", Configuration.replaceBacklashToDouble("C:\\dir"));
		config.saveProperty("path", "C:\\dir\\new\\user");
		// The path has backslashes before d, n and u, yet it reads back unchanged rather than as
		// escape sequences.
		assertEquals("C:\\dir\\new\\user", config.loadProperty("path", ""));
	}

	@Test
	public void helpersOfFilesMathPairsPropertiesAndTime() throws Exception {
		FileUtilities.collectionsToFile("rows.txt", "h", Arrays.asList("a", "b", "c"), Arrays.asList(1, 2));
		// The header comes first, then rows that pair the two lists with a tab; c has no partner
		// and is left out.
		assertEquals(Arrays.asList("h", "a\t1", "b\t2"), FileUtilities.fileToStringArrayList("rows.txt"));
		FileUtilities.stringToFile("rows.txt", "x\n", true);
		assertEquals(4, FileUtilities.fileToStringArray("rows.txt").length);
		assertEquals("d.v/a.xml", FileUtilities.changeExtension("d.v/a.txt", ".xml"));
		assertTrue(FileUtilities.isExisted("rows.txt"));
		assertNull(FileUtilities.getFileReader("no/such/file"));

		assertEquals(120, MathUtil.factorial(5));
		assertEquals(1, MathUtil.factorial(-2));
		assertEquals(2, MathUtil.countNonZero(new float[] { 0, 1.5f, 0, 2 }));
		assertEquals(2f, MathUtil.max(1f, 2f), 0f);

		MathUtil.list.clear();
		MathUtil.permute(new ArrayList<Integer>(Arrays.asList(1, 2, 3)), 0, 3);
		// Three elements give 3! = 6 orderings, the first being the input order and the sixth 3,
		// 1, 2.
		assertEquals(6, MathUtil.list.size());
		assertEquals(Arrays.asList(1, 2, 3), MathUtil.list.get(0));
		assertEquals(Arrays.asList(3, 1, 2), MathUtil.list.get(5));

		// Pairs are equal in either order and compare elements by equals, not identity, but a null
		// element makes even matching pairs unequal.
		assertTrue(new ObjectPair<String>("a", "b").equals(new ObjectPair<String>("b", "a")));
		assertTrue(new ObjectPair<String>(new String("a"), "b").equals(new ObjectPair<String>("b", new String("a"))));
		assertFalse(new ObjectPair<Object>("a", "b").equals(new ObjectPair<Object>(1, "b")));
		assertFalse(new ObjectPair<String>(null, "b").equals(new ObjectPair<String>(null, "b")));
		assertEquals(1, new HashSet<ObjectPair<String>>(Arrays.asList(new ObjectPair<String>("a", "b"), new ObjectPair<String>("b", "a"))).size());

		Properties props = new Properties();
		props.put("b", "2");
		props.put("a", "1");
		// Properties here is the package's own class, whose keys come back sorted: b then a are
		// put, and a then b are listed.
		assertEquals(Arrays.asList("a", "b"), Collections.list(props.keys()));

		// 3723456 ms is 3600000 (1 h) plus 120000 (2 min) plus 3000 (3 s) plus 456 ms.
		assertEquals("01h:02m:03s:456ms", Elapse.formatOutput(3723456));
		StampClock clock = new StampClock(System.currentTimeMillis() - 2000);
		clock.Stop("end");
		assertEquals(2, clock.getStopByLabel("end").seconds);
		assertNull(clock.getStopByLabel("none"));
		TimeStamp stamps = new TimeStamp();
		stamps.Start("load");
		// A freshly started clock has no stops, so stopNumber is 0; stopping it adds the single
		// stop checked below, while an unknown label gives null.
		assertEquals(1, stamps.getClockByLabel("load").stopNumber() + 1);
		assertTrue(stamps.Stop("load", null) != null);
		assertNull(stamps.Stop("none", null));
		assertEquals(1, stamps.getClockAt(0).stopNumber());
	}
}
