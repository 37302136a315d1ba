package alrifen.pubmedeutils;

import java.io.File;
import java.util.ArrayList;

/**
 * Fetches all PubMed abstracts matching a fixed query, in batches that are
 * written to separate XML files.
 */

public class EUtilsDriver {

	public static void main(String[] args) {
		ESearchPubMed ese = new ESearchPubMed();	

		ArrayList<String> terms = new ArrayList<String>();
		terms.add("insect");
		terms.add("segmentation");
		// A one-record request is enough to learn the total match count.
		ese.getESearchPMID(terms, 0, 1);
		int total = ese.getCount();
		int retEachTime = 300;
		System.out.println("Num hits = "+total);
		String xmlFilename;
		// For example, total 650 with 300 per batch gives numTimes 2, so three batches start at 0,
		// 300 and 600, written to abstr-0.xml, abstr-300.xml and abstr-600.xml; total 600 gives
		// numTimes 1, so two batches, and total 0 none.
		int numTimes = Math.floorDiv(total-1, retEachTime);
		//we need numTimes+1 because of integer division
		for (int i=0;i<numTimes+1;i++){
			xmlFilename = "./insseg/abstr-"+retEachTime*i+".xml";
			ese.getESearchPMID(terms, retEachTime*i, retEachTime);
			PubMedExtractor.getAbstractFromPubmed(new File(xmlFilename),ese.getPMIDList());
		}
	}
}
