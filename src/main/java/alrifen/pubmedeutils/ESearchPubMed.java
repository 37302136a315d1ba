package alrifen.pubmedeutils;

import alrifen.utils.Http;
import alrifen.utils.config.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ESearchPubMed{	
	
	private static final String ESEARCH_URL_PREFIX =
		Configuration.defaultConfig.loadProperty("eutilsURL", "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "esearch.fcgi?db=pubmed&term=";
	private static final String ESEARCH_RETSTART =
		"&retstart=";	
	private static final String ESEARCH_RETMAX =
		"&retmax=";	
	//a list of PMIDs matching the search
	ArrayList<String> pmidList = new ArrayList<String>();
	//total number of matching records
	int count = 0;
	

	
	/**
	 * Build url for Search query
	 * 
	 * @param terms search terms, joined by AND
	 * @return the URL string
	 */
	private String buildESearchURL(ArrayList<String> terms, int retstart, int retmax) {
		String url = ESEARCH_URL_PREFIX+"(";
		//retstart means starting index, and retmax is the number of record we want to retrieve
		
		for (int i=0; i<terms.size(); i++){
			String term = terms.get(i).trim();
			String spacedAND=" AND ";
			
			if( i == terms.size() - 1 )
				url +="("+ term+")";
			else
				url +="("+ term+")"+spacedAND;
		}
		url +=")";
		url += ESEARCH_RETSTART+retstart+ESEARCH_RETMAX+retmax;
		System.out.println("URL: " + url);
		return url;
	}
	
	/**
	 * retstart is the zero-based index of the first record, and retmax is how many records to
	 * return.
	 */
	public void getESearchPMID(ArrayList<String> terms, int retstart, int retmax ){
		parseBatchXML(terms,retstart,retmax);
	}

	/**
	 * Results from a previous call are cleared first, so on a caught failure, which is printed,
	 * pmidList stays empty and count 0.
	 */
	private void parseBatchXML(ArrayList<String> terms, int retstart, int retmax ){
		pmidList = new ArrayList<String>();
		count = 0;
		try{
			String url = buildESearchURL(terms,retstart,retmax);
			InputStream xml = Http.commonHttpGet(url);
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
			//get list of matching PMIDs
			pmidList = handler.getIDList();
			// The count is the total number of matches, independent of retstart and retmax. It is
			// -1 if the response had no <Count>.
			count = handler.getCount();
		}
		catch (ParserConfigurationException pce){
			System.out.println(pce);
		}
		catch (SAXException sxe){
			System.out.println(sxe);
		}
		catch (IOException e){
			System.out.println(e);
		}			
	}
	
	public ArrayList<String> getPMIDList(){ return pmidList;	}
	public int getCount(){ return count; }
	
	public static void main(String[] args){
		ESearchPubMed ese = new ESearchPubMed();	
		
		ArrayList<String> terms = new ArrayList<String>();
		terms.add("fluvastatin");
		ese.getESearchPMID(terms, 0, 100);
		System.out.println(ese.getPMIDList());
		ese.getESearchPMID(terms, 100, 200);
		System.out.println(ese.getPMIDList());
		System.out.println(ese.getCount());
		
	}
}
