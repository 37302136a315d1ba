package alrifen.pubmedeutils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ESEARCH XML RESPONSE
 * <eSearchResult>
 *  <Count>
 *  <RetMax>
 *  <RetStart>
 *  <IdList>
 *   <Id>
 *   <Id>
 *   ...
 *  </IdList>
 *  </eSearchResult>
 *  
 */

public class ESearchHandler extends DefaultHandler
{	
	boolean inID = false;
	boolean inCount = false;
	boolean inIDList = false;
	StringBuffer id = null;	
	StringBuffer countStr;
	ArrayList<String> idList = new ArrayList<String>();	
	/**
	 * -1 means no <Count> has been read yet. Only the first <Count> is read, and any later one is
	 * ignored.
	 */
	int count = -1;	
	
	public ESearchHandler(){
		countStr = null;
	}
	/**
	 * handle elements e.g. <tag> in xml
	 */
	public void startElement(String namespaceURI, String localName,
	            String qualifiedName, Attributes atts) throws SAXException {        
		//start collecting an <Id> value inside <IdList>
		if (inIDList && qualifiedName.equals("Id")){
			inID = true;
			id = new StringBuffer();
		}
		//mark in the <IdList> region
		if (qualifiedName.equals("IdList")){
			inIDList = true;
		}
		//get Count value
		if (qualifiedName.equals("Count") && count == -1){
			inCount = true;
			countStr = new StringBuffer();
		}
	}
   
	public void endElement(String namespaceURI, String localName,
	            String qualifiedName) throws SAXException {
		//in the <IdList> region and </Id> is seen	
		if (inIDList && qualifiedName.equals("Id")){
		    inID = false;
			//put id into list
			
			idList.add(id.toString());
		}
		if (qualifiedName.equals("IdList")){
			inIDList = false;
		}
		if (qualifiedName.equals("Count") && count == -1){
			inCount = false;
			// The collected Count text must be a plain integer for parseInt.
			count = Integer.parseInt(countStr.toString());
		}
	}
	
	/**
	 * handle information between <tag> and </tag> 
	 */
	public void characters(char[] ch, int start, int length)
	        					throws SAXException {
		//when inside <Id> and </Id>
		if (inID){
			// Text may arrive in several chunks per element, so both buffers are appended to.
			for (int i = start; i < start + length; i++) {
				id.append(ch[i]);
			}	
		}
		if (inCount && count == -1){
			for (int i = start; i < start + length; i++) {
				countStr.append(ch[i]);
			}	
		}
	}
	
	public ArrayList<String> getIDList(){
		return idList;
	}
	public int getCount(){
		return count;
	}
}
