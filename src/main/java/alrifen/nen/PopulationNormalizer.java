package alrifen.nen;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PopulationNormalizer	implements Normalizer	{
	public boolean debug =false;
	
	static List<String> dictionary = new LinkedList<String>();
	static List<String> dictionary_ci = new LinkedList<String>();
	static Map<String,String> name2Canonical = new HashMap<String,String>();
	static Map<String,String> canonical2Id_ci = new HashMap<String,String>();
	static Map<String,String> name2Canonical_ci = new HashMap<String,String>();
	static Map<String,String> name2Id_ci = new HashMap<String,String>();
	
	static String dictFilename = "nlpdata/population-dict/populations.dict";
	
	
	public PopulationNormalizer() {
		 System.out.println("Loading dictionary from "+dictFilename);
		 try	{
			 loadDictionary(dictFilename);
		 }	catch(IOException ioe)	{
			 ioe.printStackTrace();
			 System.err.println("### Failed to load the dictionary.");
		 }
	}

	static boolean canNormalize(String term)	{
		return true;
	}
	
	/**  Give the canonical name for each population name
	 * by converting plural forms to singular forms, removing gender words such as "male" or "female" and
	 * removing extra words such as "born" or "ancestry".
	 * @param name The population name
	 * @return The canonical name, or null if none is found
	 */
	static String toCanonical(String name)	{
		// analyze name as it is in the dictionary
		// this is necessary to allow rules to remove 's'
		if(name2Canonical.containsKey(name)) {
			return name2Canonical.get(name);
		}
		if(name2Canonical_ci.containsKey(name.toLowerCase()) ) {
			return name2Canonical_ci.get(name.toLowerCase());
		}
			
		
		
		// avoid mis-normalizing names containing digits such as PC4
		if(name.matches(".*[0-9].*")) {
			return null;
		}
		
		// 1. Lower-case names written in capitals only
		if(name.matches("[A-Z]+")) {
			name = name.toLowerCase();
		}
		// 2. capitalize the initial letter
		name = name.substring(0,1).toUpperCase()+name.substring(1);

		// 3. remove suffixes of gender and association, or a gender prefix
		if(name.matches(".+[\\s\\-](man|men|woman|women|male|female|family|families|born|ancestry|ancestries)")) {
			name = name.replaceFirst("[\\s\\-](man|men|woman|women|male|female|family|families|born|ancestry|ancestries)$", "");
		} else if(name.matches("(Male|Female) .+")) {
			name = name.replaceFirst("^(Male|Female) ", "");
		}
		
		if(name2Canonical.containsKey(name)) {
			return name2Canonical.get(name);
		}
		if(name2Canonical_ci.containsKey(name.toLowerCase()) ) {
			return name2Canonical_ci.get(name.toLowerCase());
		}
		if(name.toLowerCase().matches("(wo)?men")) {
			return name.toLowerCase().replaceFirst("men$", "man");
		}
		if(name.toLowerCase().matches("(man|woman|male|female)")) {
			return name.toLowerCase();
		}
		if(name.toLowerCase().matches("(black|negroe?|negroid|african[\\s\\-]american)s?")) {
			return "African-American";
		}
		if(name.toLowerCase().startsWith("afro-")) {
			return name.replaceFirst("[Aa]fro", "African");
		}
		if(name.toLowerCase().matches("whites?")) {
			return "Caucasian";
		}
		
		// Expand abbreviations
		if(name.toLowerCase().matches("u\\.s\\.")) {
			name = "United States";
		}
		if(name2Canonical.containsKey(name)) {
			return name2Canonical.get(name);
		}
		if(name2Canonical_ci.containsKey(name.toLowerCase()) ) {
			return name2Canonical_ci.get(name.toLowerCase());
		}
		if(name.toLowerCase().matches("(black|negroe?|negroid|african[\\s\\-]american|u\\.s\\. black|american black)s?")) {
			return "African-American";
		}
		if(name.toLowerCase().startsWith("afro-")) {
			return name.replaceFirst("[Aa]fro", "African");
		}
		if(name.toLowerCase().matches("whites?")) {
			return "Caucasian";
		}
		if(name.endsWith("gro")) {
			return name+"id";
		}
		
		// 4. names not present in the dictionary are not normalized
		if(!dictionary.contains(name) && !dictionary_ci.contains(name.toLowerCase())) {
			System.out.println("# not found in dictionary: "+name);
			return null;
		}
				
		// 5. Singular forms: Remove the final "s"
		if(name.endsWith("ans")) {
			name = name.substring(0,name.length()-1);
		}
		if(name.endsWith("ews")) {
			name = name.substring(0,name.length()-1);
		}
		if(name.endsWith("ics")) {
			name = name.substring(0,name.length()-1);
		}
		if(name.endsWith("ks")) {
			name = name.substring(0,name.length()-1);
		}
		if(name.endsWith("edes")) {
			name = name.substring(0,name.length()-2)+"ish";
		}
		if(name.endsWith("ca")) {
			name = name+"n";
		}
		
		return name;
	}
	
	
	
	/**
	 * Load a dictionary of entities from a file
	 * @param dictFile The dictionary file path
	 * @throws IOException 
	 */
	void loadDictionary(String dictFile) throws IOException	{
		try	{
			BufferedReader br = new BufferedReader(new FileReader(dictFile));
			String line;
			while ( (line = br.readLine()) != null)	{
				if (line.startsWith("#") || line.trim().length() == 0)
					continue;
				String[] columns = line.split("\t");
				
				String name = columns[0];
				String canonical = "";

				if (columns.length > 1)
					canonical = columns[1];
						
				dictionary.add(name);
				dictionary_ci.add(name.toLowerCase());
				
				if (canonical.length() > 0	)	{
					name2Canonical.put(name,canonical);
					name2Canonical_ci.put(name.toLowerCase(),canonical);
				}				
			}
			br.close();
			
		} catch (FileNotFoundException fnfe)	{
			fnfe.printStackTrace();
			throw fnfe;
		} catch	(IOException ioe)	{
			ioe.printStackTrace();
			throw ioe;
		}
	}

	/*
	 * Normalize a name input and return the result.
	 */
	@Override
	public NormalizedEntity normalize(String entityName) {
		NormalizedEntity ne = new NormalizedEntity();
		ne.name = entityName;
		
		if (!canNormalize(entityName))	{
			System.out.println("#PopuNormalizer: No rules to normalized '"+entityName+"'");
			return ne;
		}
			
		String cano = toCanonical(entityName);
		
		if(cano==null)	{
			System.out.println("#PopuNormalizer: Not adding canonical form for '"+entityName+"'");
			return ne;
		}
		ne.canonical = cano;
		
		if (debug && !ne.isNormalized()){
			System.err.println("#PopuNormalizer: no canonical name found for '"+entityName+"'");
		}
		return ne;
	}


}
