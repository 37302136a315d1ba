/*
 * Writes one PMID per line to the file named by the first argument, for each xml row with no
 * matching DOC_ID in medline2010.Documents, then prints Done.
 */
package alrifen.medlineDB;

import alrifen.utils.config.Configuration;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class RemainingArticles {
	public static final String dbAccessDriver="org.gjt.mm.mysql.Driver";  
	public static String dbAccessURLmedline = Configuration.defaultConfig.loadProperty("dbAccessURLmedline", "jdbc:mysql://203.0.113.10:5123/medline");
	public static final String dbUserName="DB_USER";
	public static final String dbUserPass="DB_PASSWORD";
	
	public static Connection connection;
	public static Statement statement;
	public static ResultSet resultset;
	
	public static void main(String[] args) {
		PrintWriter pw = null;
		try {
	        Class.forName(dbAccessDriver);
	        		
	        // The writer is opened before connecting, so the output file is created even when the
	        // connection then fails.
	        pw = new PrintWriter(args[0]);
	        connection=DriverManager.getConnection(dbAccessURLmedline,dbUserName,dbUserPass);
	        statement=connection.createStatement();
	        resultset = statement.executeQuery("select PMID from xml where PMID not in(select DOC_ID from medline2010.Documents)");
	        while (resultset.next()) {
	        	pw.println(resultset.getInt("PMID"));
	        }
	        statement.close();
	        connection.close();
	        // Closing again in finally does no harm, because a second close of a PrintWriter has
	        // no further effect.
	        pw.close();
	        System.out.println("Done");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On an error too, what was written is kept.
			if (pw != null) {
				pw.close();
			}
		}
	}

}
