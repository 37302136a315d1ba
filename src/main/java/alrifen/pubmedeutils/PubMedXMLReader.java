package alrifen.pubmedeutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

/**
 * This class provides an interface to easily read PubMed/Medline Citation articles 
 * from PubMed/Medline XML format.  Note that some of the tagnames in the XML format 
 * do not match up with tagnames in ASCII format.  To use the values from the XML format 
 * simply use the appropriate tagnames from the XML format when referencing particular 
 * papers' attributes.  In order to store the appropriate attribute in the data structure, 
 * ensure that the Medline-ASCII-XML.txt file is up-to-date and has the proper mapping of
 *  ASCII tagnames with corresponding XML tagnames.
 * 
 * To use the MedReader class to read PubMed articles, use method calls in the 
 * following sequence of steps:
 * 
 *  parse(text_filename);
 *  while(getNextAbstract()) {
 *      GetMedlineValue(tagname);
 *  }
 */

public class PubMedXMLReader extends MedReader {
    /**
     * Hash table used to map ASCII tagnames to appropriate XML tagnames
     */
    private Hashtable<String, String> ascii2XMLCode;
    
    /**
     * List of main tagnames in the PubMed XML article citation
     */
    private ArrayList<String> xmlMainCodeList;
    
    /**
     * This method reads config file for the ASCII-XML tagname mappings 
     * that are useful in determining corresponding XML tagnames given
     * the (more generic and widely known) ASCII tagnames.
     * 
     * @param config_file 
     *      PubMed Medline ASCII tagnames to XML tagnames mapping file
     */
    public void readConfig(String config_file) {
    	// Each call replaces both mappings, so only the last config file read is in effect. Every
    	// line not starting with "//" must hold an ASCII tag and an XML tag separated by a tab. A
    	// line without a tab, blank lines included, fails at codes[1].
    	ascii2XMLCode   = new Hashtable<String, String>();
    	xmlMainCodeList = new ArrayList<String>();
	    try	{
	        String line;
	        BufferedReader input = new BufferedReader(new FileReader(config_file));
	        while ((line = input.readLine()) != null)
	        {
	            if ( !line.startsWith("//") )
	            {
	            	String codes[] = line.split("\\t");
	            	String asciiCode = codes[0];
	            	String xmlCode = codes[1];
	            	// A repeated ASCII tag keeps its last XML tag, while the list keeps every XML
	            	// tag seen.
	            	ascii2XMLCode.put(asciiCode, xmlCode);
	            	xmlMainCodeList.add(xmlCode);
	            }
	        }
	        input.close();
        }
        catch (IOException ex)
        {
            System.out.println("--ERROR: PubMedTextReader.java | readConfig--");
            System.out.println("Unable to read the file.");
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns false, and closes the reader, once a call stores no values. parse must have opened a
     * file before the first call.
     */
    @Override
    public boolean getNextAbstract()
    {
        boolean hasNextAbstract = false;
        parseXML();
        if ( !medline_table.isEmpty() )
            hasNextAbstract = true;
        else
        {
            try
            {
                input.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return hasNextAbstract;
    }
    
    @Override
    public void parse(File file_abstract)
    {
        abstract_file = file_abstract;
        ParseCheck(abstract_file);
    }
    
    @Override
    public void parse(String file_abstract)
    {
        abstract_file = new File(file_abstract);
        ParseCheck(abstract_file);
    }
    
    //this method parses a single paper from the XML file
    private void parseXML()
    {
	    // Clearing first means the table only ever holds the tags of the citation read by this
	    // call.
	    String line = "";
	    medline_table.clear();
	    // Reading stops at a line beginning with "</MedlineCitation>" or at end of file. Lines
	    // before the next "<MedlineCitation " are skipped because startRead is still false.
	    try
        {
	    	// the start of each XML abstract
	    	boolean startRead = false;
	    	
	    	// assume each tag will have simple value
	        while( (line = input.readLine()) != null && !line.startsWith("</MedlineCitation>") )
	        {
	        	String key = "";
	        	String value = "";
	        	// start of abstract
	        	if ( line.startsWith("<MedlineCitation ") ) {
	        		startRead = true;
	        		// Counts every citation start, whatever its attributes.
	        		countDocRead++;
	        	}
	        	
	        	// parse each tag
	        	if ( startRead ) {
	        		// separate by white space or by ">"
	        		int endPos = line.indexOf(">");
	        		// Inside a citation a tag line starts with "<" and contains ">". The key
	        		// runs from after "<" to the first ">", or to an earlier space; e.g. "<PMID
	        		// Version=\"1\">123</PMID>" gives "PMID".
	        		int alterEndPos = line.indexOf(" ");
	        		if ( alterEndPos > -1 && alterEndPos < endPos )
	        			endPos = alterEndPos;
	        		// A line with no tag at its start, such as the text of an unlisted element, has
	        		// no key and is dropped.
	        		if ( endPos < 1 )
	        			continue;
	        		key = line.substring(1, endPos);
	        		// Only XML tags listed in the config are stored; all other lines are read and
	        		// dropped.
	        		if ( xmlMainCodeList.contains(key) ) {
		        		// found value in the same line
		        		if ( line.matches("[\\w\\W]+\\>[\\w\\W]*\\<[\\w\\W]+") ) {
		        			// The value is the text between the first ">" and the next "<", e.g.
		        			// "<Title>Foo</Title>" gives "Foo", and "<Title></Title>" nothing.
		        			int startPos = line.indexOf(">");
		        			endPos = line.indexOf("<", startPos);
		        			value = line.substring(startPos + 1, endPos);
		        			
		        		} 
		        		// more than one line to one tag
		        		else {
		        			// Following lines are joined with no separator until one starts with
		        			// "</key>". The closing tag must begin a line, and any nested markup
		        			// stays in the value.
		        			boolean isEnd = false;
		        			String endKey = "</" + key + ">";
		        			// concatenate multiple line
		        			String subValue = "";
		        			while( !isEnd ) {
		        				line = input.readLine();
		        				// The end of the file ends the value too.
		        				if ( line == null || line.startsWith(endKey) ) {
		        					isEnd = true;
		        				} else {
		        					subValue += line;
		        				}
		        			}
		        			// An empty body leaves value "", which AddToTable drops.
		        			if ( subValue.length() > 0 )
		        				value = subValue;
		        		}
		
		        		// add tag-value pair to the document
		        		AddToTable(key, value);
	        		}
	        	}
	        }
		}
		catch (IOException ex)
	    {
	        System.out.println("--ERROR: PubMedTextReader.java | ParseText--");
	        System.out.println("Unable to read the file.");
	        ex.printStackTrace();
	    }
	    
    }
    
    //check if the file trying to be loaded is a medline file, sets totalNumDocs
    private void ParseCheck(File abstract_file)
    {
        // A name ending in ".gz" is read through gzip, any other as plain text. On a missing path
        // only a message is printed and input keeps its earlier reader.
        if (abstract_file != null && abstract_file.isFile())
        {
            try {
            	if ( input != null ) {
            		input.close();
            	}
            	String name = abstract_file.getName();
            	if ( name.endsWith(".gz") ) {
            		input = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(abstract_file))));
            	}
            	else {
            		input = new BufferedReader(new FileReader(abstract_file));
            	}
                // Both counters restart for each file.
                countDocRead = 0;
                totalNumDocs = 0;
                String line;
                
                // count the number of published abstracts
                while ((line = input.readLine()) != null)
                {
                    // Counts only lines holding this exact attribute string, so totalNumDocs and
                    // the final countDocRead can differ.
                    if (line.contains("<MedlineCitation Owner=\"NLM\" Status=\"MEDLINE\">"))
                        totalNumDocs++;
                }
                // The first pass consumed the stream and a BufferedReader cannot go back, so the
                // file is opened again for parseXML.
                input.close();
                if ( name.endsWith(".gz") ) {
            		input = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(abstract_file))));
            	}
            	else {
            		input = new BufferedReader(new FileReader(abstract_file));
            	}
            }
            catch (IOException e)
            {
                System.out.println("--ERROR: PubMedTextReader.java | ParseCheck--");
                System.out.println("Cannot find this file.");
            }
        }
        else
        {
            System.out.println("--ERROR: PubMedTextReader.java | ParseCheck--");
            System.out.println("Cannot parse the file.  Invalid file.  Please load another file.");
        }
    }

    //add values to the medline_table
    private void AddToTable(String key, String value)
    {
        //return immediately if value is blank
        if ((value = value.trim()).equals(""))
            return;
        
        // Values are stored trimmed, and blank ones are dropped. The first value of a key is a
        // String, a second turns it into a list of both, and later ones are appended. Callers must
        // therefore accept a String or an ArrayList<String>.
        Object retrieved_value = medline_table.get(key);
        //if value has occurred before, turn it into a list
        if (medline_table.containsKey(key) && retrieved_value instanceof String && !key.equals("PMID"))
        {
            // PMID is excluded here: a later PMID (of CommentsCorrections) falls through and is
            // dropped, so the citation's own PMID stays a String.
            ArrayList<String> table_value = new ArrayList<String>();
            table_value.add((String)retrieved_value);
            table_value.add(value);
            medline_table.put(key, table_value);
        }
        //if values are already a list, add it to the list
        else if (medline_table.containsKey(key) && retrieved_value instanceof ArrayList)
        {
            ArrayList<String> table_value = (ArrayList<String>)retrieved_value;
            table_value.add(value);
        }
        //otherwise store it as a normal String
        else if (!medline_table.containsKey(key))
            medline_table.put(key, value);
    }
    
    /**
     * Each value is printed as a String or, for repeated tags, one list entry per line.
     */
    public void printHashtable()
    {
        Enumeration<String> enumObj = medline_table.keys();
        while (enumObj.hasMoreElements())
        {
            String key = enumObj.nextElement();
            Object obj = medline_table.get(key);
            if (obj instanceof String)
                System.out.println(key + " " + obj);
            else
            {
                System.out.println(key);
                ArrayList<String> list = (ArrayList<String>)obj;
                for (int i=0; i<list.size(); i++)
                    System.out.println("-- " + list.get(i));
            }
        }
    }
    
    //retrieve a value that already loaded in the medline_table
    @Override
    public Object GetMedlineValue(String tag)
    {
    	// Tags are given in ASCII form and translated through the config. A tag missing from the
    	// config returns null even if its XML tag was stored.
    	String xmlTag = ascii2XMLCode.get(tag);
    	if ( xmlTag != null )
    		return medline_table.get(xmlTag);
    	else
    		return null;
    }
    
    public static void main(String args[])
    {
    	PubMedXMLReader reader = new PubMedXMLReader();
    	reader.readConfig("./config/Medline-ASCII-XML.txt");
    	reader.parse("C:\\Documents and Settings\\User\\medline_data\\gzB\\medline08n0393.xml.gz");
        while (reader.getNextAbstract()) {
        	Object pmidObj = reader.GetMedlineValue("PMID");
        	String pmid = null;
        	// AddToTable keeps PMID as a String, but both forms are handled.
        	if ( pmidObj instanceof ArrayList ) {
        		ArrayList<String> pmidList = (ArrayList<String>)pmidObj;
        		pmid = pmidList.get(0);
        	} else {
        		pmid = (String)pmidObj;
        	}
            // Fields are printed only for the citation with this PMID.
            if ( pmid.equals("9692421") ) {
            	System.out.println("PMID: " + pmid);
                System.out.println("FAU (authors): " + reader.GetMedlineValue("FAU"));
                System.out.println("RN (enzymes): " + reader.GetMedlineValue("RN"));
                System.out.println("MH (mesh): " + reader.GetMedlineValue("MH"));
                System.out.println("DP (date): " + reader.GetMedlineValue("DP"));
                System.out.println("AD (affiliation): " + reader.GetMedlineValue("AD"));
                System.out.println("AB: " + reader.GetMedlineValue("AB"));
                System.out.println("-----");
            }
        }
    }
}
