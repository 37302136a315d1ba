/*
 * Static helpers for line-based text files: readers return a file's lines as a list or array, and
 * writers put each string, array element or collection element on its own line with the platform
 * separator, or lay several collections out as tab-separated columns. The getFile methods return
 * null when the file cannot be opened, while the write methods close their own file and print,
 * rather than throw, any IOException.
 */
package alrifen.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class FileUtilities {

	/**
	 * Returns null after printing the trace if the file cannot be created; the caller must close
	 * the writer, or buffered text may never reach the file.
	 */
	public static BufferedWriter getFileWriter(String fileName) {
		BufferedWriter aFile = null;
		try {
			aFile = new BufferedWriter(new FileWriter(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return aFile;
	}
	
	/**
	 * With append true, writing starts at the current end of the file instead of truncating it.
	 */
	public static BufferedWriter getFileWriter(String fileName, boolean append) {
		BufferedWriter aFile = null;
		try {
			aFile = new BufferedWriter(new FileWriter(fileName, append));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return aFile;
	}
	
	public static BufferedReader getFileReader(String fileName) {
		BufferedReader aFile = null;
		try {
			aFile = new BufferedReader(new FileReader(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return aFile;
	}
	
	public static void stringToFile(String fileName, String content) {
		stringToFile(fileName, content, false);
	}
	/**
	 * Try-with-resources flushes and closes the writer even when the write fails.
	 */
	public static void stringToFile(String fileName, String content, boolean append) {
		try (BufferedWriter aFile = new BufferedWriter(new FileWriter(fileName, append))) {
			aFile.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static <T> void arrayToFile(String fileName, T[] content) {
		arrayToFile(fileName, content, false);
	}
	
	public static <T> void arrayToFile(String fileName, T[] content, boolean append) {
		try (BufferedWriter aFile = new BufferedWriter(new FileWriter(fileName, append))) {
			for ( int i = 0; i < content.length; i ++ ) {
				aFile.write(content[i].toString());
				aFile.write(System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each line, without its terminator, becomes one entry; an empty file gives an empty list, and
	 * read errors propagate to the caller.
	 */
	public static ArrayList<String> fileToStringArrayList(String fileName) throws IOException {
		ArrayList<String> output = new ArrayList<String>();
		FileReader aFileReader = new FileReader(fileName);
		BufferedReader aFileBufferReader = new BufferedReader(aFileReader);
		String line = null;
		while ( ( line = aFileBufferReader.readLine() ) != null ) {
			output.add(line);
		}
		aFileBufferReader.close();
		return output;
	}
	
	public static String[] fileToStringArray(String fileName) throws IOException {
		ArrayList<String> output = fileToStringArrayList(fileName);
		if ( output != null ) {
			return output.toArray(new String[output.size()]);
		}
		return null;
	}
	
	/**
	 * Concatenates the lines of every entry in the folder, in the order listFiles returns them; a
	 * subdirectory entry cannot be opened as a file, so its IOException propagates.
	 */
	public static String[] folderToStringArray(String folderName) throws IOException {
		if ( folderName != null ) {
			ArrayList<String> output = new ArrayList<String>();
			File dir = new File(folderName);
			// list all the files
			File[] fileList = dir.listFiles();
			for ( File file : fileList) {
				output.addAll(Arrays.asList(fileToStringArray(file.getAbsolutePath())));
			}
			return output.toArray(new String[output.size()]);
		}
		return null;
	}
	
	public static String changeExtension(String originalName, String newExtension) {
		// Only the text from the last dot on is replaced, and newExtension carries its own dot:
		// ("a.tar.gz", ".xml") gives "a.tar.xml", and "a" with no dot gives "a.xml".
		int lastDot = originalName.lastIndexOf(".");
		if ( lastDot != -1 ) {
			return originalName.substring(0, lastDot) + newExtension;
		}
		return originalName + newExtension;
	}
	
	public static <T> void collectionToFile(String fileName, Collection<T> collection) {
		collectionToFile(fileName, collection, false);
	}
	public static <T> void collectionToFile(String fileName, Collection<T> collection, boolean append) {
		try (BufferedWriter aFile = new BufferedWriter(new FileWriter(fileName, append))) {
			for (T t : collection ) {
				aFile.write(t.toString());
				aFile.write(System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Row i holds the i-th element of each collection joined by tabs; with sizes 3 and 5, only 3
	 * rows are written and a warning is printed. At least one collection must be passed, since the
	 * first sets the starting row count.
	 */
	public static <T> void collectionsToFile(String fileName, String header, Collection<T> ... collections) {
		try (BufferedWriter aFile = new BufferedWriter(new FileWriter(fileName))) {
			if ( header != null ) {
				aFile.write(header);
				aFile.write(System.getProperty("line.separator"));
			}
			
			int numData = collections[0].size();
			
			int numCollection = collections.length;
			boolean truncateData = false;
			// make sure all collections have same length
			for (int i = 1; i < numCollection; i ++ ) {
				if ( collections[i].size() < numData ) {
					numData = collections[i].size();
					truncateData = true;
				}
			}
			if ( truncateData ) {
				System.err.println("Warning: size of collections are not equal. Use the smallest one.");
			}
			
			// Generic arrays cannot be created directly, so a raw Iterator array is cast; each
			// iterator advances one step per row, which keeps the columns aligned.
			@SuppressWarnings("unchecked")
			Iterator<T>[] iterators = (Iterator<T>[]) new Iterator[collections.length];
			// initialize iterators
			for (int i = 0; i < numCollection; i ++ ) {
				iterators[i] = collections[i].iterator();
			}
			// use the iterator to get value
			for (int i = 0; i < numData; i ++ ) {
				for (int j = 0; j < numCollection; j ++ ) {
					T t = iterators[j].next();
					if ( j > 0 )
						aFile.write("\t");	// separator
					aFile.write(t.toString());
				}
				aFile.write(System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static boolean isExisted(String string) {
		File file = new File(string);
		if ( file != null && file.exists() ) {
			return true;
		}
		return false;
	}
}
