package alrifen.pubmedeutils;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Produces a common representation of the contents of a MEDLINE citation file
* either for a single citation or for a group of citations. The class is to be
* subclassed and the parse(...) method is the linking method that must be
* overriden. Subclasses place the MEDLINE results file tags they need into the
* medline_table.
* 
* @attribute File abstract_file Represents the MEDLINE Results file that will be
* parsed by this class
* @attribute Hashtable medline_table Contains the reader's representation of the
* contents of the MEDLINE Results file, once a successful call to parse has been
* issued
* @attribute BufferedReader input Convenient reader attribute for subclasses to
* utilize
* @attribute int totalNumDocs Represents the total number of citations contained
* in the Results file.
* @attribute int countDocRead Represents the number of citations that have been
* read.
* 
*/
public abstract class MedReader{

    protected File abstract_file;
    /**
     * Values are either a String or an ArrayList<String>, which are the two shapes toString
     * renders.
     */
    protected Hashtable<String,Object> medline_table = new Hashtable<String,Object>();
    protected BufferedReader input;
    /**
     * Subclasses set totalNumDocs and countDocRead; this class only reads them.
     */
    protected int totalNumDocs, countDocRead;

    /**
    * Returns the table containing the data from an instance of the MEDLINE Results 
    * File.
    * 
    * @return Hashtable containing the data from an instance of the MEDLINE 
    * Results File
    */
    public Hashtable<String,?> GetMedlineTable(){
        // This returns the live table, not a copy, so changes made through it affect this reader.
        return medline_table;
    }

    /**
    * Returns a string representing the contents of the <i>medline_table</i>
    * attribute
    * 
    * @return String representing the contents of the <i>medline_table</i>
    * attribute.
    */
    public String toString(){
        // Each entry becomes one line. For example, "TI" with "Title" gives "TI --> {Title}", and
        // a list ["A", "B"] gives "AU --> {A; B; }". Line order follows Hashtable enumeration, not
        // insertion order.
        String table_representation = "";
        Object value, key;
        Enumeration<String> key_iterator = this.medline_table.keys();
        while (key_iterator.hasMoreElements()){
            key = key_iterator.nextElement();
            value = medline_table.get(key);
            table_representation =
                table_representation + key + " --> {";
            if (value instanceof String)
                table_representation += (String)value;
            else if(value instanceof ArrayList){
                // This unchecked cast assumes every list stored in the table holds Strings.
                ArrayList<String> values = (ArrayList<String>)value;
                for(int i=0; i<values.size(); ++i)
                    table_representation += values.get(i) + "; ";
            }
            table_representation += "}\n";
        }
        return table_representation;
    }

    /**
    * Returns all of the tags present in an instance of a MEDLINE Results File,
    * excluding multiple occurences
    * 
    * @param none
    * @return <b>String[]</b> tags Contains all tags present in an instance of a 
    * MEDLINE Results File, excluding duplicates
    */
    public String[] GetMedlineTagEnumeration(){
        // The array is sized to the current number of keys. Hashtable keys are unique, so no tag
        // repeats, but the order is unspecified.
        String tags[] = new String[this.medline_table.size()];
        int counter = 0;
        Enumeration<String> key_iterator = this.medline_table.keys();
        while (key_iterator.hasMoreElements())
            tags[counter++] = key_iterator.nextElement();
        return tags;
    }

    /**
    * Returns the value stored for the given MEDLINE tag
    * @param key the MEDLINE tag
    */
    public abstract Object GetMedlineValue(String key);

    /**
    * The parse method that all subclass readers must implement
    * @param db_location String representing the path to a MEDLINE Results File
    */
    public abstract void parse(String db_location);

    /**
    * The parse method that all subclass readers must implement
    * @param abstract_file File object representing MEDLINE Results File
    */
    public abstract void parse(File abstract_file);

    /**
    * Sets the attribute <i>medline_table</i> to contain the parsed contents of
    * the next citation present in <i>abstract_file</i>
    * @param none
    * @return boolean true if <i>medline_table</i> is filled with the next
    * citation contained in the <i>abstract_file</i>; else, false and in this 
    * case medline_table is unchanged
    */
    public abstract boolean getNextAbstract();

    /** 
    * @return int totalNumDocs
    */ 
    public int getNumDocs(){ return this.totalNumDocs; }

    /** 
    * @return int countDocRead
    */
    public int getCurrDocCount(){ return this.countDocRead; }
}
