package alrifen.medlineDB;

import alrifen.utils.config.Configuration;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.zip.GZIPOutputStream;

public class DatabaseExtractor {
	
	
	public static final String dbAccessDriver="org.gjt.mm.mysql.Driver";  
	public static String dbAccessURLmedline = Configuration.defaultConfig.loadProperty("dbAccessURLmedline", "jdbc:mysql://203.0.113.10:5123/medline");
	public static final String fileExt=".xml.gz";
	public static final int maxPMIDsPerQuery=100000;
	public static final String dbUserName="DB_USER";
	public static final String dbUserPass="DB_PASSWORD";
	
	public static Connection connection;
	public static Statement statement;
	public static ResultSet resultset;
	
	
	/**
	 * Extracts the records from the database based on a comma separated list of PMIDs
	 * to the output file
	 * @param fileName File name to save the xml records to
	 * @param startNum Starting number of files
	 * @param maxPerFile Maximum number of PMIDs per file
	 * @param pmids Comma separated list of PMIDs to extract
	 * @return Last number used in fileName plus 1
	 */
	public static int extractSQL(String fileName, int startNum, int maxPerFile, String pmids) {
		int cur = 0;
		int curFileNum = startNum;
		try {
			String[] ids = pmids.split(",");
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				if (i > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
			}
			PreparedStatement ps = connection.prepareStatement("SELECT * FROM xml WHERE PMID in(" + placeholders + ")");
			for (int i = 0; i < ids.length; i++) {
				ps.setString(i + 1, ids[i].trim());
			}
			resultset = ps.executeQuery();
			// Each file is opened at its first record, so no rows write no file.
			GZIPOutputStream out = null;
			while (resultset.next()) {
				if (cur % maxPerFile == 0) {
					//New file start up
					System.out.println("#Open new file: " + fileName + String.format("%07d",curFileNum) + fileExt);
					out = new GZIPOutputStream(new FileOutputStream(fileName + String.format("%07d",curFileNum) + fileExt));
					out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes());
					out.write("<!DOCTYPE MedlineCitationSet PUBLIC \"-//NLM//DTD Medline Citation, 1st January, 2010//EN\"\n".getBytes());
					out.write("                                    \"http://www.nlm.nih.gov/databases/dtd/nlmmedlinecitationset_100101.dtd\">\n".getBytes());
					out.write("<MedlineCitationSet>\n".getBytes());
				}
				
				//Output the current record
				out.write(resultset.getString("XML").getBytes());
				cur++;
				
				//Finish off old file
				if (cur % maxPerFile == 0) {
					//Closeout the file
					out.write("</MedlineCitationSet>".getBytes());
					out.finish();
					out.close();
					
					curFileNum++;
				}
			}
			if (cur % maxPerFile != 0) {
				//Closeout the file
				out.write("</MedlineCitationSet>".getBytes());
				out.finish();
				out.close();
			}
			resultset.close();
			ps.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// After a file that ended at the maximum, curFileNum is already the next number.
		return cur % maxPerFile == 0 ? curFileNum : curFileNum+1;
	}
	
	public static void main(String[] args) {
		if (args.length < 4 || args[3].equals("")) {
			System.out.println("Please use the following arguments:");
			System.out.println("Base filename | Starting number | Max number of PMIDs per file | File containing comma delimited list of PMIDs");
		}
		else {
			try {
		        Class.forName(dbAccessDriver);		
		        connection=DriverManager.getConnection(dbAccessURLmedline,dbUserName,dbUserPass);
		        statement=connection.createStatement();
		        int startNum = Integer.parseInt(args[1]);
		        
		        //Read through the PMIDs file line by line
		        BufferedReader inFile = new BufferedReader(new FileReader(args[3]));
		        String pmid = inFile.readLine();
		        StringBuilder pmids = new StringBuilder("");
		        int count=1;
		        while (pmid != null) {
		        	if (!pmids.toString().equals("")) {
		        		pmids.append(",");
		        	}
		        	pmids.append(pmid);
		        	if (count % maxPMIDsPerQuery == 0) {
		        		startNum = extractSQL(args[0], startNum, Integer.parseInt(args[2]),pmids.toString());
		        		pmids = new StringBuilder("");
		        	}
		        	pmid = inFile.readLine();
		        	count++;
		        }
		        
		        //Extract the PMIDs that are left
		        if (count % maxPMIDsPerQuery != 1 && !pmids.toString().equals("")) {
	        		startNum = extractSQL(args[0], startNum, Integer.parseInt(args[2]),pmids.toString());
		        }
		        inFile.close();
		        connection.close();
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
