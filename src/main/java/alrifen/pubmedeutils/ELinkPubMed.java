package alrifen.pubmedeutils;

import alrifen.utils.config.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is used to get linked pubmed (similar articles) based on
 * a given PMID. It is based on PubMed E-Utilities service.
 *
 */

public class ELinkPubMed {	
	private static final Logger logger = Logger.getLogger(ELinkPubMed.class);
	private static final String ELINK_URL_PREFIX =
		Configuration.defaultConfig.loadProperty("eutilsURL", "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/") + "elink.fcgi?db=pubmed" +
		"&cmd=neighbor&linkname=pubmed_pubmed&id=";
	
	//a list of PMID as links of given PMIDs
	ArrayList<String> pmidList = new ArrayList<String>();
	//number of pubmed id in the list
	int count = 0;
	
	/**
	 * 
	 * @return int - number of pubmed ids in the list 
	 */
	public int getCount(){ return count; }
	
	/**
	 * Get list of PMID of similar articles
	 * @return an list of PMID including all similar articles
	 */	
	public ArrayList<String> getPMIDList(){ return pmidList;}
	
	/**
	 * Get similar articles of given PMID
	 * @param an array of PMIDs
	 */	
	public void getELinkPMID(ArrayList<String> pmids){
		// On an empty list only a log line is written, and pmidList and count keep their values
		// from the previous call. Any other call clears them first, so on a caught failure, which
		// is logged, the list stays empty and the count 0.
		if (pmids.isEmpty()) {
			logger.error("Invalid input: list of input PMID is empty.");
			return;
		}
		pmidList = new ArrayList<String>();
		count = 0;
		try{
			URL u = new URL(buildELinkURL(pmids));
			URLConnection uc = u.openConnection();
			
			InputStream xml = uc.getInputStream();
			InputSource source = new InputSource(xml);
			SAXParserFactory factory = SAXParserFactory.newInstance();		
			//keep the parser from fetching external entities and DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();		
			ELinkHandler handler = new ELinkHandler();
			parser.parse(source, handler);
			xml.close();
			//get list of related PMIDs
			pmidList= handler.getIDList();
			// The count is the number of ids collected from all <Link> elements, not a
			// server-reported total.
			count = pmidList.size();
		}
		catch (ParserConfigurationException pce){
			logger.error("Parser Configuation Exception");
		}
		catch (SAXException sxe){
			logger.error("Error in parsing");
		}
		catch (IOException e){
			logger.error("IO Exception");
		}
	}
	
	/**
	 * Build url for similar articles of given PMID
	 * 
	 * @param ArrayList<String> pmids
	 * @return the URL string
	 */
	private String buildELinkURL(ArrayList<String> pmids) {
		// getELinkPMID has checked that pmids holds at least one PMID for get(0) below.
		String pmidStr = pmids.get(0);
		// The ids are joined with commas and no spaces. For example, ["12355563", "12355567"]
		// gives "12355563,12355567", which is appended after "id=".
		for (int i = 1; i < pmids.size(); i++){
			pmidStr += ",";
			pmidStr += pmids.get(i);
		}
		String url = ELINK_URL_PREFIX + pmidStr;
		logger.debug("URL: " + url);
		return url;
	}
	
	
	/**
	 * This requests related articles for both PMIDs in one URL and logs the count and list.
	 */
	public static void main(String[] args){
		ELinkPubMed eLinkPubMed = new ELinkPubMed();
		ArrayList<String> pmids = new ArrayList<String>();
		pmids.add("12355563");
		pmids.add("12355567");
		eLinkPubMed.getELinkPMID(pmids);
		logger.debug( "Number of related article:" + 
				String.valueOf(eLinkPubMed.getCount()) );
		logger.debug(eLinkPubMed.getPMIDList());
	}
}
