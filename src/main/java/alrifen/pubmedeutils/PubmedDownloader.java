/*
 * Reads PubMed IDs from a text file, one per line, and downloads their records in fixed-size
 * batches, each batch written by PubMedExtractor to its own XML file named after the batch's
 * starting index.
 */
package alrifen.pubmedeutils;

import alrifen.utils.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PubmedDownloader {
	private static Logger					logger      = Logger.getLogger(PubmedDownloader.class);

	public static void main(String[] args) throws IOException {
		String fileName = "./data/union.txt";			// get pmid from local txt file
		ArrayList<String> pmidList = FileUtilities.fileToStringArrayList(fileName);// read pmids
		int retEachTime = 30;							// amount of articles to retrieve each time
		pubmedDownloader(pmidList, retEachTime, "./data/union/abstr-");
	}
	
	public static void pubmedDownloader(ArrayList<String> pmidList, int retEachTime, String locationPrefix) {
		int total = pmidList.size();
		// Rounds the batch count up: 65 IDs at 30 per batch give 2, and since 60 < 65 the count
		// becomes 3. An empty list gives no batches, and a retEachTime of zero throws
		// ArithmeticException.
		int numTimes = total/retEachTime;
		if ( (numTimes*retEachTime) < total ) {
			numTimes ++;
		}
		
		logger.debug("Total " + total + " articles will be download in " + numTimes + " times. Each time maximum " + retEachTime + " articles.");
		
		// start at zero, retrieve at most retEachTime each time
		for (int i = 0; i < numTimes; i ++) {
			int fromIndex = i*retEachTime;
			int toIndex = (i+1)*retEachTime;
			    // Clamps the last batch, so the third batch above covers 60 to 65.
			    toIndex = (toIndex>total) ? total : toIndex;
			String xmlFilename = locationPrefix  + retEachTime*i + ".xml";
			logger.debug("Downloading articles from " + fromIndex + " to " + toIndex +" to file "+ xmlFilename);
			ArrayList<String> subPmidList = new ArrayList<String>();
 			subPmidList.addAll(pmidList.subList(fromIndex, toIndex));
			PubMedExtractor.getAbstractFromPubmed(new File(xmlFilename), subPmidList);
		}
	}
}
