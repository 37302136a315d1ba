/*
 * Returns keys() in sorted natural order, building a fresh sorted copy on each call.
 */
package alrifen.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class Properties extends java.util.Properties {
	 @Override
	    public synchronized Enumeration keys() {
	        ArrayList l = Collections.list(super.keys());
	        Collections.sort(l);
	        return Collections.enumeration(l);
	    }
}
