package alrifen.pubmedeutils;

import alrifen.utils.config.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is used to search Entrez Gene
 * It is based on the E-Utilities service.
 *
 */

public class ESearchGene {
	
	private static final String ESEARCH_URL_PREFIX =
		Configuration.defaultConfig.loadProperty("eutilsURL", "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "esearch.fcgi?db=gene&term=";
	
	/**
	 * retmax=10000 caps how many ids one search returns, so geneIDList may be shorter than count.
	 */
	private static final String ESEARCH_URL_POSTFIX =
		"&retstart=0&retmax=10000";
	
	//a list of gene IDs matching the search
	ArrayList<String> geneIDList = new ArrayList<String>();
	//total number of matches
	int count = 0;

	//connection to access GeneInfo table in the database
	private static final String GENE_STMT = "select symbol from GeneInfo where geneid = ?";
	private static final String SYNONYM_STMT = "select SYNONYMS from GeneInfo where geneid = ?";
	private Connection conn;
	PreparedStatement get_gene_stmt;
	PreparedStatement get_syn_stmt;
	
	/**
	 * One connection is opened and both statements are prepared once. getSymbol and getSynonyms
	 * reuse them for every lookup.
	 */
	public ESearchGene(){
		//initialization
		initDBConnection();
		try{
			get_gene_stmt = conn.prepareStatement(GENE_STMT);
			get_syn_stmt = conn.prepareStatement(SYNONYM_STMT);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}	
	
	/**
	 *  initialize connection with GeneInfo table in mysql DB
	 */
	private void initDBConnection()
	{
		try
		{
			// This loads the MySQL driver class so that DriverManager can resolve the jdbc:mysql
			// URL.
			Class.forName("com.mysql.jdbc.Driver");
			
			conn = DriverManager.getConnection(Configuration.defaultConfig.loadProperty("entrezGeneURL", "jdbc:mysql://203.0.113.10:3306/EntrezGene?user=root&password=PASSWORD"));
			System.err.println(">> Connected to the database EntrezGene....");
		}
		catch (SQLException ex) {
		    System.err.println("Unable to connect to the database... ");
		    ex.printStackTrace();
		}
		catch(java.lang.ClassNotFoundException ex) {
			System.err.println("Error loading JDBC MySQL driver...");
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Search Entrez Gene records by term
	 * term may contains multiple words connected by OR which must be _UPPER CASE_
	 * 
	 * @param term some relevent words for search
	 */	
	public void search(String term){
		// Results from a previous search are cleared first. If this request fails, the list stays
		// empty and count stays 0.
		geneIDList = new ArrayList<String>();
		count = 0;
		
		try{
			// The term goes into the query URL-encoded, inside parentheses. For example, "BRCA1 OR
			// BRCA2" becomes term=(BRCA1+OR+BRCA2).
			String urlStr = 
				ESEARCH_URL_PREFIX + "(" + URLEncoder.encode(term, "UTF-8") + ")" + ESEARCH_URL_POSTFIX;
			URL u = new URL(urlStr);
			URLConnection uc = u.openConnection();
			
			InputStream xml = uc.getInputStream();
			InputSource source = new InputSource(xml);
			SAXParserFactory factory = SAXParserFactory.newInstance();		
			//keep the parser from fetching external entities and DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();		
			ESearchHandler handler = new ESearchHandler();
			parser.parse(source, handler);
			xml.close();
			//get list of matching gene IDs
			geneIDList= handler.getIDList();
			// This is the total from the first <Count> element. It can exceed geneIDList.size()
			// because of retmax, and it is -1 if no <Count> was seen.
			count = handler.getCount();		
		}
		catch (ParserConfigurationException pce){
			System.err.println(pce);
		}
		catch (SAXException sxe){
			System.err.println(sxe);
		}
		catch (IOException e){
			System.err.println(e);
		}
	}
	
	public int getCount(){ return count; }	
	
	//private API for synonyms and gene symbol 
	private int getID(int index){
		int id = -1;
		if (index < geneIDList.size()) {
			id = Integer.parseInt(geneIDList.get(index));
		}			
		return id;
	}
	
	/**
	 * Returns "" when there is no id at index or no matching row. If several rows match, the last
	 * one wins.
	 */
	public String getSymbol(int index){	
		String symbol = "";
		int id = getID(index);
		if(id > -1){
			//search DB
			try{
				get_gene_stmt.setInt(1, id);			
				ResultSet rs = get_gene_stmt.executeQuery();
				while(rs.next()){
					//get output fields
					symbol = rs.getString(1);
				}
			}catch(SQLException e){
				e.printStackTrace();
			}	
		}
		
		return symbol;
	}
	
	/**
	 * Returns null when there is no id at index or no matching row. The column is split on "|", so
	 * "A|B|C" gives {"A", "B", "C"}.
	 */
	public String[] getSynonyms(int index){		
		//get ID
		String[] synonyms = null;
		int id = getID(index);
		if(id > -1){
			//search DB
			try{
				get_syn_stmt.setInt(1, id);
				ResultSet rs = get_syn_stmt.executeQuery();
				while(rs.next()){
					//get output fields
					String str = rs.getString(1);
					synonyms = str.split("\\|");
				}
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		
		return synonyms;
	}
	
	//test case
	public static void main(String[] args){
		
		// The search term must be given as the first command-line argument.
		ESearchGene esg = new ESearchGene();
		esg.search(args[0]);
		if (esg.getCount() > 0){
			System.out.println(">> Symbol:");
			System.out.println(esg.getSymbol(0));
			System.out.println(">> Synonyms:");
			String[] terms = esg.getSynonyms(0);				
			if (terms!= null)
				for (String str : terms){
					System.out.println(str);
				}
		}
		System.out.print(">> Total number of matches for \"" + args[0] + "\": ");
		System.out.println(esg.getCount());
	}
	
	
	
}
