package alrifen.pubmedeutils;

import alrifen.utils.config.Configuration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This class is used to build a database for entrez gene
 * It is based on the gene_info file
 *
 */

public class GeneDBCreator {
	
	private Connection conn;
	
	public GeneDBCreator(){
		initDBConnection();
	}
	
	/**
	 * Wraps the value in single quotes and doubles any embedded quotes, so O'Brien becomes
	 * 'O''Brien'. A null or empty value gives the bare word null.
	 */
	public static String toSQLString(String str){
		if (str== null || str.length() == 0)
			return "null";
		return "'"+ str.replaceAll("'", "''") + "'";
	}
	
	/**
	 * Lines starting with "#" are skipped. Other lines are tab-separated and need at least nine
	 * fields: 0 tax id, 1 gene id, 2 symbol, 4 synonyms, 8 description.
	 */
	public void parseFile(String filename) throws IOException{
		BufferedReader br = new BufferedReader(new FileReader(filename));
		String line = "";
		while( (line = br.readLine()) != null){
			if (!line.startsWith("#")){
				String[] fields = line.split("\\t");
				int tax_id = Integer.parseInt(fields[0]);
				int geneID = Integer.parseInt(fields[1]);
				String symbol = fields[2];
				String synonyms = fields[4];
				String description = fields[8];
				String stmtStr = "";
				try{
					// Only rows whose first column equals 9606 are inserted.
					if (tax_id == 9606){
						stmtStr = "insert into GeneInfo(TAXID, GENEID, SYMBOL, " +
								"SYNONYMS, DESCRIPTION) " +
								"Values (?,?,?,?,?)";
						// A new statement is prepared for each inserted row, and closed after it.
						try (PreparedStatement stmt = conn.prepareStatement(stmtStr)) {
							stmt.setInt(1, tax_id);
							stmt.setInt(2, geneID);
							//empty fields are stored as NULL
							stmt.setString(3, symbol.length() == 0 ? null : symbol);
							stmt.setString(4, synonyms.length() == 0 ? null : synonyms);
							stmt.setString(5, description.length() == 0 ? null : description);
							stmt.executeUpdate();
						}
					}
				}catch(SQLException e){
					// A failing insert prints its statement and trace, and parsing continues with
					// the next line.
					System.out.println(stmtStr);
					e.printStackTrace();
				}
				
			}
		}
		br.close();
	}
	
	
	/**
	 *  initialize connection with GeneInfo table in mysql DB
	 */
	private void initDBConnection()
	{
		try
		{
			Class.forName("com.mysql.jdbc.Driver");
			conn = DriverManager.getConnection(Configuration.defaultConfig.loadProperty("entrezGeneURL", "jdbc:mysql://203.0.113.10:3306/EntrezGene?user=root&password=PASSWORD"));
			System.out.println(">> Connected to the database EntrezGene....");
		}
		catch (SQLException ex) {
		    System.out.println("Unable to connect to the database... ");
		    ex.printStackTrace();
		}
		catch(java.lang.ClassNotFoundException ex) {
			System.out.println("Error loading JDBC MySQL driver...");
			ex.printStackTrace();
		}	
	}
		
	public static void main(String args[]) throws IOException{
		GeneDBCreator gdbc = new GeneDBCreator();		
		gdbc.parseFile("gene_info");		
	}
}
