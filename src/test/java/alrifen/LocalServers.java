package alrifen;

import alrifen.utils.config.Configuration;

import com.sun.net.httpserver.HttpServer;

import eutils.EUtilsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.Callable;

/**
 * Points the settings at the local servers: the MariaDB that .ci/run starts, where setup SQL runs
 * as root, and the E-utilities stand-in, started here once. Call useDatabase() or useEUtils()
 * before a class that reads the settings loads.
 */
public class LocalServers {
	public static final String SERVER = "127.0.0.1:3306";
	public static final File STUBS = new File(System.getProperty("basedir", "../.."), "stubs");
	static String eutils;

	public static void useDatabase() {
		Configuration.defaultConfig.saveProperty("dbAccessURLmedline", "jdbc:mysql://" + SERVER + "/medline?useSSL=false");
		Configuration.defaultConfig.saveProperty("entrezGeneURL",
				"jdbc:mysql://" + SERVER + "/EntrezGene?user=root&password=PASSWORD&useSSL=false");
		Configuration.defaultConfig.saveProperty("dbHelperServer", SERVER);
		Configuration.defaultConfig.saveProperty("entrezGeneServer", SERVER);
	}

	/** Starts the E-utilities stand-in on a free port and gives its base address. */
	public static synchronized String useEUtils() throws Exception {
		if (eutils == null) {
			HttpServer server = new EUtilsServer(new File(STUBS, "pubmed.xml"), new File(STUBS, "gene_info")).start(0);
			eutils = "http://127.0.0.1:" + server.getAddress().getPort() + "/entrez/eutils/";
			Configuration.defaultConfig.saveProperty("eutilsURL", eutils);
		}
		return eutils;
	}

	/** A root connection to the local MariaDB. */
	public static Connection root() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://" + SERVER + "/?user=root&password=PASSWORD&useSSL=false");
	}

	/** Runs one statement with its values as parameters. */
	public static void exec(String sql, Object... values) throws Exception {
		try (Connection conn = root();
				PreparedStatement st = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.execute();
		}
	}

	/** What a main prints to standard output. */
	public static String output(Callable<?> main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.call();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
