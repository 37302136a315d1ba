package alrifen.pubmedeutils;

import alrifen.utils.config.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * This class is used to extract abstract from PubMed by PMID
 * using PubMed IDs.
 * This version is developed by downloading XML file directly.
 * 
 * PubMedExtract - extracts abstracts from pubmed by PMIDs
 */
public class PubMedExtractor{
	

	private static final String PUBMED_URL_FRONT =
		Configuration.defaultConfig.loadProperty("eutilsURL", "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "efetch.fcgi?db=pubmed&id=";
	private static final String PUBMED_URL_END_XML =
		"&retmode=xml&rettype=abstract";

	/**
	 * The class exposes only static methods, so no instances are created.
	 */
	private PubMedExtractor(){
	}
	
	/**
	 * @param PMID string (e.g. 2308310)
	 * @return url of pubmed by PMID
	 */
	private static String buildPubmedURL(String PMID){
		//return url of pubmed by PMID
		//eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=pubmed&id=11920577&retmode=xml&rettype=abstract
		return PUBMED_URL_FRONT + PMID.trim() + PUBMED_URL_END_XML;
	}

	/**
	 * @param PMIDs list of PMIDs
	 * @return url of pubmed by PMID
	 */
	private static String buildPubmedURL(ArrayList<String> PMIDs){
		//return url of pubmed by PMIDs list: 
		//http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=pubmed&id=11920577&retmode=xml&rettype=abstract
		String url = PUBMED_URL_FRONT;

		// PMIDs are trimmed and joined with commas, so ["1", "2"] gives id=1,2. An empty list puts
		// the suffix directly after "id=".
		for(int i=0; i<PMIDs.size(); i++){
			String pmid = PMIDs.get(i).trim();
			if( i== PMIDs.size()-1 )
				url += pmid;
			else
				url += pmid + ",";
		}
		url += PUBMED_URL_END_XML;
		return url;
	}

	public static void getAbstractFromPubmed(File fileout, String PMID){
		parseXML(fileout, PMID);
	}

	public static void getAbstractFromPubmed(File fileout, ArrayList<String> PMIDs){
		parseBatchXML(fileout, PMIDs);
	}

	private static void parseXML(File fileout, String PMID){
		try {
			//no processing, just copy the XML response to the output file
			URL u = new URL(buildPubmedURL(PMID));

			URLConnection uc = u.openConnection();

			InputStream xml = uc.getInputStream();
			//open writing; both are closed on an error too. InputStreamReader decodes the response
			//with the platform default charset.
			try (PrintWriter pw = new PrintWriter(new FileWriter(fileout));
					BufferedReader br = new BufferedReader(new InputStreamReader(xml))) {
				String line;
				// Each line is trimmed, so indentation is dropped. readLine strips line ends and
				// println writes the platform separator.
				while ((line = br.readLine()) != null) {
					pw.println(line.trim());
				}
			}
		}
		catch (IOException ioe){
			ioe.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * FileWriter truncates any existing file. Errors are only printed, so the output file may be
	 * left empty or partial.
	 */
	public static void parseBatchXML(File fileout, ArrayList<String> PMIDs){
		try {
			//no processing, just copy the XML response to the output file
			URL u = new URL(buildPubmedURL(PMIDs));

			URLConnection uc = u.openConnection();

			InputStream xml = uc.getInputStream();
			//open writing; both are closed on an error too
			try (PrintWriter pw = new PrintWriter(new FileWriter(fileout));
					BufferedReader br = new BufferedReader(new InputStreamReader(xml))) {
				String line;
				while ((line = br.readLine()) != null) {
					pw.println(line.trim());
				}
			}
		}
		catch (IOException e){
			System.out.println(e);
		}
	}
	

}
