package alrifen.utils.config;

import alrifen.utils.Splitters;

import com.google.common.base.Splitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Configuration {
    private static final String defaultFileName = "config.properties";
	/**
	 * Built at class load, which creates config.properties in the working directory if it is
	 * absent.
	 */
	public static Configuration defaultConfig = new Configuration(defaultFileName);
	
	private String configFileName;
	private String configFileDir;
	private File fileInstance;
	
	
	/**
	 * Constructor with a given config file name.
	 * 
	 * @param configFile
	 */
	public Configuration(String configFile) {
		this(configFile, null);
	}
	
	/**
	 * Constructor with a given config file name and folder.
	 * 
	 * @param configFile
	 * @param configDir
	 */
	public Configuration(String configFile, String configDir) {
		super();
		this.configFileName = configFile;
		this.configFileDir = configDir;
		this.fileInstance = new File(getFilePath());

		// We can only write to the file if it exists.
		if (!fileInstance.exists()) {
			try {
				fileInstance.createNewFile();
			} catch (Exception e) {
				// A failed create is only printed; later reads then return null and callers fall
				// back to their defaults.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Save the config properties.
	 * 
	 * @param key
	 * @param value
	 */
	public void saveProperty(String key, String value) {
		// Appends one key=value line rather than rewriting the file, so saving a key again adds
		// another line; Properties.load keeps the last one.
		try {
			// prepare (key, vlaue);
			Properties prop = new Properties();
			// A null key or value throws NullPointerException here, which the IOException handler
			// does not catch.
			prop.setProperty(key, value);

			if (!fileInstance.exists()) {
				fileInstance.createNewFile();
			}

			// append to file
			PrintWriter writer = new PrintWriter(
					new FileOutputStream(fileInstance, true)
					);
			Iterator<Map.Entry<Object, Object>> iter = prop.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Object, Object> entry = iter.next();
				// Backslashes are doubled, so load reads the value back as it was given.
				writer.println(entry.getKey() + "=" + replaceBacklashToDouble((String) entry.getValue()));
			}
			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Load the String property
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String loadProperty(String key, String defaultValue) {
		String value = loadProperty(key);
		// Only an absent key is replaced; a present empty value "key=" comes back as "".
		if (propertyNotExist(value)) {
			value = defaultValue;
			saveProperty(key, value);
		}

		return value;
	}
	
	/**
	 * Load the List of String property.
	 * It doesn't throw Exception.
	 * If the property does not exist, the defaultValue is saved and an empty list is returned.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public ArrayList<String> loadProperty(String key, ArrayList<String> defaultValue) {
		ArrayList<String> valueList = new ArrayList<String>();
		String valueStr = loadProperty(key);
		if (propertyNotExist(valueStr)) {
			// Stored as the list's items joined by commas, e.g. a,b, which reads back as the list.
			valueStr = String.join(",", defaultValue);
			saveProperty(key, valueStr);
		} else {
			// parse the string into ArrayList<String>
			Splitter splitter = Splitters.quotableComma();
			Iterable<String> strings = splitter.split(valueStr);
			for (String str : strings) {
				valueList.add(Splitters.trimDoubleQuotes(str).trim());
			}
		}
		
		return valueList;
	}

	public boolean loadProperty(String key, boolean defaultValue) {
		boolean value;
		String valueStr = loadProperty(key);
		if (propertyNotExist(valueStr)) {
			value = defaultValue;
			saveProperty(key, Boolean.toString(defaultValue));
		} else {
			// Any text other than true, in any case, reads as false, e.g. "yes".
			value = valueStr.equalsIgnoreCase("true");
		}

		return value;
	}

	public float loadProperty(String key, float defaultValue) {
		float value;
		String valueStr = loadProperty(key);
		if (propertyNotExist(valueStr)) {
			value = defaultValue;
			saveProperty(key, Float.toString(defaultValue));
		} else {
			try {
				value = Float.parseFloat(valueStr);	
			} catch (NumberFormatException e) {
				// return the default value if there is any problem in parsing string
				value = defaultValue;
				e.printStackTrace();
			}
		}

		return value;
	}
	
	/**
	 * Read config file.
	 * 
	 * @param key
	 * @return
	 */
	public int loadProperty(String key, int defaultValue) {
		int value;
		String valueStr = loadProperty(key);
		if (propertyNotExist(valueStr)) {
			value = defaultValue;
			saveProperty(key, Integer.toString(defaultValue));
		} else {
			try {
				// Properties.load strips leading whitespace but not trailing, so "5 " fails to
				// parse and yields the default. An unparseable value is not rewritten to the file.
				value = Integer.parseInt(valueStr);	
			} catch (NumberFormatException e) {
				// return the default value if there is any problem in parsing string to int
				value = defaultValue;
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * Read config file.
	 * 
	 * @param key
	 * @return
	 */
	private String loadProperty(String key) {
		// Rereads the whole file on every lookup, so edits made while running are seen. Any
		// IOException returns null, which callers treat as a missing key and so save their
		// default.
		try {

			if (!fileInstance.exists()) {
				fileInstance.createNewFile();
			}
			Properties prop = new Properties();
			try (FileInputStream fis = new FileInputStream(fileInstance)) {
				prop.load(fis);
			}

			return prop.getProperty(key);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public boolean propertyNotExist(String propStr) {
		return propStr == null;
	}
	
	/**
	 * Replace every single backslash to be double backslashes.
	 * 
	 * @param pStr a path string to be set
	 * @return a replaced string
	 */
	public static String replaceBacklashToDouble(String pStr) {
        // Null throws here. E.g. C:\dir becomes C:\\dir.
        if (pStr.length() < 1) {
            return "";
        }

        StringTokenizer stk = new StringTokenizer(pStr, "\\", true);

        Vector<String> v = new Vector<String>();
        while (stk.hasMoreTokens()) {
            v.addElement(stk.nextToken());
        }

        String strResult = "";

        for (int i = 0; i < v.size(); i++) {
            if (v.get(i).trim().equals("\\")) {
                strResult = strResult + "\\" + v.get(i);
            } else {
                strResult = strResult + v.get(i);
            }
        }

        return strResult;

    }
	
	/**
     * Get the path of the config file.
     * Uses the config folder if given, otherwise the working directory.
     * 
     * @return The path of the config file.
     */
    private String getFilePath() {
		// E.g. directory /etc/app gives /etc/app/config.properties on Unix-like systems.
		String path = configFileDir == null ? System.getProperty("user.dir") : configFileDir;
		return path + File.separator + configFileName;
    }
}
