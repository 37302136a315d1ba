package alrifen.utils;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Single-instance enum; all callers share the static mapper below, which is configured once at
 * class load and not changed afterwards.
 */
public enum JacksonHelper {
	instance;

/*
 * Serialize / de-serialize objects with Jackson.
 * 
 * The example shows how to save and load some object to / from a json-file. Further, we can
 * also print our object to the screen 
 */

	private static ObjectMapper om;

	static {
		om = new ObjectMapper();
		// Output is pretty-printed, so files from save and strings from toString span several
		// indented lines.
		om.enable(SerializationFeature.INDENT_OUTPUT);
	}

	/**
	 * Save object o in a file
	 * 
	 * @param o
	 *            any Object can be saved - it is also possible to save lists of
	 *            Objects
	 * @param fileName
	 *            path to file
	 * @throws IOException
	 */
	public void save(Serializable o, String fileName) throws IOException {

		System.out.println("Storing to file " + fileName);
		File file = new File(fileName);

		// store
		om.writeValue(file, o);
	}

	/**
	 * load Object from file
	 * 
	 * @param fileName
	 *            path to file
	 * @return Object o
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public Object load(String fileName) throws IOException,
			ClassNotFoundException {

		System.out.println("Reading from file " + fileName);

		// load
		return om.readValue(new File(fileName), Object.class);

	}

	/**
	 * Convert an object to its json representation
	 * 
	 * @param o
	 *            any Object
	 * @return the json string, or null if serialization fails
	 */
	public String toString(Object o) {
		try {
			return om.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// Callers must handle null here; the failure is only printed.
		return null;
	}

	/*
	 * Test program
	 */
	public static void main(String args[]) throws JsonGenerationException,
			JsonMappingException, IOException, ClassNotFoundException {

		// the name of the file we store our Object in
		String fileName = "user.json";

		// our cache now two objects inside
		HashMap<String, Double> cache = new HashMap<String, Double>();
		cache.put("apple", 100.0);
		cache.put("tree", 4.0);

		// open new file to store cache
		instance.save(cache, fileName);

		// print the cache as json
		System.out.println(instance.toString(cache));

		// open new file and read from file
		@SuppressWarnings("unchecked")
		HashMap<String, Double> anotherCache = (HashMap<String, Double>) instance
				.load(fileName);

		// print file
		System.out.println(anotherCache);
		// we can also choose another way to print the content of the file - in
		// json format
		System.out.println(instance.toString(anotherCache));

	}

}
