/*
 * Turns Entrez gene IDs into gene symbols by querying the gene_info table through DBHelper. The
 * calls must run in order: setFileName, then readFromFile to fill ids, then processAllEntrezIDs to
 * fill names, which stays parallel to ids by index. The print methods call names.get(i) for every
 * id and throw if run before processing. Both loading methods append, so repeating them adds
 * entries rather than replacing them.
 */
package alrifen.nen;

import alrifen.utils.DBHelper;
import alrifen.utils.config.Configuration;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class EntrezGene {
	
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	private String inFile = "";
	
	DBHelper dbHelper = new DBHelper("entrez_gene","gene_info",
			Configuration.defaultConfig.loadProperty("entrezGeneServer", "db.example:3306"), 
			"DB_USER","DB_PASSWORD" );
	public void setFileName(String name){
		inFile = name;
	}
	
	/** assumes all ids are in the same file, one per line */
	public void readFromFile(){
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inFile)));
			String line = "";
			while ((line=br.readLine() )!= null) {
				ids.add(line.trim());
			}
			br.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void processAllEntrezIDs(){
		for(String id : ids){
			// An id with no symbol adds null, which keeps the two lists aligned and prints as
			// "null".
			names.add(retrieveGeneSymbol(id));
		}
	}
	public void printAllID_Names(){
		for(int i = 0 ; i < ids.size() ; i++){
			System.out.println(ids.get(i)+"\t"+names.get(i));
		}
	}
	
	public void printAllGeneNames(){
		for(int i = 0 ; i < ids.size() ; i++){
			System.out.println(names.get(i));
		}
	}
	
	/**
	 * Looks up the UID in GR_UniProtID and returns the first ID value, or null when DBHelper gives
	 * no list. More than one match is reported on stderr, but the first still wins.
	 */
	public String uniprot2Entrez(String id){
		String constraint = "where UID='"+id+"' ";
		dbHelper.startQuery("GR_UniProtID", constraint, "ID");
		ArrayList<String> entrez_ids = dbHelper.getColValues("ID");
		if(entrez_ids==null){
			System.err.println("the id has no matching symbols --> "+id);
			return null;
		}		
		if(entrez_ids.size()>1){
			System.err.println("the id has "+entrez_ids.size()+" entries! --> "+id+"name is: "+entrez_ids.get(0));
		}
		return entrez_ids.get(0);
	}
	
	public String retrieveGeneSymbol(String id)
	{
		String constraint = "where GeneID='"+id+"' ";
		dbHelper.startQuery("gene_info", constraint, "Symbol");
		ArrayList<String> gene_names = dbHelper.getColValues("Symbol");
		if(gene_names==null){
			System.err.println("the id has no matching symbols --> "+id);
			return null;
		}		
		if(gene_names.size()>1){
			System.err.println("the id has "+gene_names.size()+" entries! --> "+id+"name is: "+gene_names.get(0));
		}
		return gene_names.get(0);
	}

}
