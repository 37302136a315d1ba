/*
 * Stand-in for the sentence splitter of JSBD 1.6, which no registry serves. It hands each call on
 * to its served successor, de.julielab.jcore.ae.jsbd.SentenceSplitter of jcore-jsbd-ae, and keeps
 * only the members that alrifen.utils.StringUtil calls.
 */
package de.julielab.jsbd;

import edu.umass.cs.mallet.base.fst.CRF4;
import edu.umass.cs.mallet.base.pipe.Pipe;
import edu.umass.cs.mallet.base.types.Instance;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class SentenceSplitter {
	/** The biomedical model that jcore-jsbd-ae-biomedical-english packages. */
	static final String BIOMED_MODEL = "/de/julielab/jcore/ae/jsbd/model/jsbd-biomed-oversampled-abstracts-split-at-punctuation.mod.gz";

	de.julielab.jcore.ae.jsbd.SentenceSplitter splitter = new de.julielab.jcore.ae.jsbd.SentenceSplitter();

	/**
	 * Reads the model at the given path when that file exists, else the packaged biomedical model.
	 */
	public void readModel(String modelFile) throws Exception {
		File file = new File(modelFile);
		if (file.isFile()) {
			splitter.readModel(file);
		} else {
			InputStream in = SentenceSplitter.class.getResourceAsStream(BIOMED_MODEL);
			splitter.readModel(in);
		}
	}

	public CRF4 getModel() {
		return new CRF4(splitter.getModel());
	}

	public Instance makePredictionData(ArrayList<String> lines, Pipe pipe) {
		return new Instance(splitter.makePredictionData(lines, pipe.pipe));
	}

	/**
	 * Postprocessing uses jcore's "biomed" mode.
	 */
	public ArrayList<Unit> predict(Instance inst, boolean doPostprocessing) {
		ArrayList<Unit> units = new ArrayList<Unit>();
		for (de.julielab.jcore.ae.jsbd.Unit u : splitter.predict(inst.instance, doPostprocessing ? "biomed" : null)) {
			units.add(new Unit(u.rep, u.label));
		}
		return units;
	}
}
