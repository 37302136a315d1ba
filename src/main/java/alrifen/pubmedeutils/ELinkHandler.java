package alrifen.pubmedeutils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ELINK XML RESPONSE
 * <eLinkResult>
 *  <LinkSet>
 *  <Link>
 *  <Id>ID-1,..., ID-N</Id>
 *  </Link>
 *  </LinkSet>
 *  </eLinkResult>
 *  
 */

public class ELinkHandler extends DefaultHandler
{	
	/**
	 * inID starts on any <Id>, but an id is only kept if its </Id> arrives while inLink is true.
	 */
	boolean inID = false;
	boolean inLink = false;
	StringBuffer id = null;	
	ArrayList<String> idList = new ArrayList<String>();	
	
	/**
	 * handle elements e.g. <tag> in xml
	 */
	public void startElement(String namespaceURI, String localName,
	            String qualifiedName, Attributes atts) throws SAXException {		
		
		//start collecting an <Id> value
		if (qualifiedName.equals("Id")){
			inID = true;
			id = new StringBuffer();
		}
		//mark in the <Link> region
		if (qualifiedName.equals("Link")){
			inLink = true;
		}
	}
   
	/**
	 * Only an </Id> closed inside a <Link> region adds to the list. Ids anywhere else are dropped.
	 */
	public void endElement(String namespaceURI, String localName,
	            String qualifiedName) throws SAXException {	    	
		//in the <Link> region and </Id> is seen	
		if (inLink && inID && qualifiedName.equals("Id")){		    
			inID = false;
			//put id into list
			idList.add(id.toString());
		}
		if (qualifiedName.equals("Link")){
			inLink = false;
		}
	}	
	
	/**
	 * handle information between <tag> and </tag> 
	 */
	public void characters(char[] ch, int start, int length)
	        					throws SAXException {	
		//when inside <Id> and </Id>
		if (inID){
			// SAX may deliver one element's text in several chunks, so the text is appended rather
			// than assigned.
			for (int i = start; i < start + length; i++) {
				id.append(ch[i]);
			}	
		}	
	}
	
	/**
	 * This returns the handler's own list, not a copy.
	 */
	public ArrayList<String> getIDList(){
		return idList;
	}
}
