/*
 * Loads gzipped MEDLINE citation XML into the xml table, keeping one row per PMID, and deletes the
 * rows named in DeleteCitation blocks. main opens the shared static connection, then passes each
 * .gz file to extractGZip: either the single path given, or every file of the given directory in
 * sorted order. That method reads line by line, gathers each citation's lines in a buffer and
 * writes the citation when its closing tag arrives. A failure in any file is rethrown, which ends
 * the run at that file.
 */
package alrifen.medlineDB;

import alrifen.utils.config.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class MedlineExtractor {

	public static final String dbAccessDriver="org.gjt.mm.mysql.Driver";  
	public static String dbAccessURLmedline = Configuration.defaultConfig.loadProperty("dbAccessURLmedline", "jdbc:mysql://203.0.113.10:5123/medline");
	public static final String dbUserName="DB_USER";
	public static final String dbUserPass="DB_PASSWORD";
	
	public static Connection connection;
	public static Statement statement;
	
	/**
	 * Expects each tag on its own line, and the else-if order decides which branch a line takes,
	 * so a line holding two markers only reaches the first. The opening MedlineCitationSet line
	 * also passes the citation-start test, which only resets the buffer.
	 */
	public static void extractGZip(File file) throws Exception {
		String pmid="";
		String query="";
		
		StringBuilder sb = new StringBuilder();
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(file))));
			String record = reader.readLine();
			boolean delete = false;
			
			//Read through line by line processing each record
			while (record != null) {
				if (record.contains("<DeleteCitation>")) {
					pmid="";
					delete=true;
				}
				else if (record.contains("</DeleteCitation>")) {
					delete=false;
				}
				else if (record.contains("<MedlineCitation")) {
					sb = new StringBuilder();
					pmid="";
					sb.append(record + "\n");
					delete=false;
				}
				else if (record.contains("<PMID")) {
					// Every PMID of a DeleteCitation is deleted; a citation's later PMIDs (of
					// CommentsCorrections) stay in its XML.
					if (pmid.equals("") || delete) {
						// Takes the text between the first '>' and the last '<', so "<PMID
						// Version="1">123</PMID>" gives "123".
						pmid=record.substring(record.indexOf('>')+1, record.lastIndexOf('<'));
						if (delete) {
							query="DELETE FROM xml WHERE PMID = " + pmid;
							PreparedStatement ps = connection.prepareStatement("DELETE FROM xml WHERE PMID = ?");
							ps.setString(1, pmid);
							ps.executeUpdate();
							ps.close();
						}
						else {
							sb.append(record + "\n");
						}
					}
					else {
						sb.append(record + "\n");
					}
				}
				else if (record.contains("</MedlineCitation>")) {
					sb.append(record + "\n");
					// Only printed if an error occurs; the statement actually run is the prepared
					// one below.
					query="INSERT INTO xml (PMID,XML) VALUES(" + pmid + ",'" + sb.toString().replace("\\'", "'").replace("'", "\\'") + "')";
					String xml = sb.toString().replace("\\'", "'");
					// An upsert, so a later file holding the same PMID replaces the stored XML.
					PreparedStatement ps = connection.prepareStatement("INSERT INTO xml (PMID,XML) VALUES(?,?) ON DUPLICATE KEY UPDATE XML=?");
					ps.setString(1, pmid);
					ps.setString(2, xml);
					ps.setString(3, xml);
					ps.executeUpdate();
					ps.close();
				}
				else {
					sb.append(record + "\n");
				}
				record = reader.readLine();
			}
			reader.close();
				
		} catch (Exception e) {
			System.out.println("File: " + file.getName() + " | PMID: " + pmid);
			System.out.println("Query: " + query);
			e.printStackTrace();
			throw e;
		}
	}
	
	public static void main(String[] args) {
		try {
	        Class.forName(dbAccessDriver);		
	        connection=DriverManager.getConnection(dbAccessURLmedline,dbUserName,dbUserPass);
	        statement=connection.createStatement();
	        
			File dir = new File(args[0]);
			File files[];
			if (dir.isDirectory()) {
				files = dir.listFiles();
			}
			else {
				files = new File[1];
				files[0] = dir;
			}
			// Sorting by path fixes the processing order, which matters because later deletes and
			// upserts override earlier ones.
			Arrays.sort(files);
			for (File file : files) {
				if (!file.isDirectory()) {
					String name = file.getName();
					int dot = name.lastIndexOf('.');
					name = dot >= 0 ? name.substring(dot) : "";
					if (name.equals(".gz")) {
						System.out.println("Running: " + file.getName());
						extractGZip(file);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
