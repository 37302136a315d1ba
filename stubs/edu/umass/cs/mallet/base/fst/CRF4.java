/*
 * Stand-in for the CRF model class of MALLET 0.4, which no registry serves; it wraps the model of
 * the served MALLET 2 (cc.mallet.fst.CRF) that jcore-jsbd-ae reads.
 */
package edu.umass.cs.mallet.base.fst;

import edu.umass.cs.mallet.base.pipe.Pipe;

public class CRF4 {
	cc.mallet.fst.CRF crf;

	public CRF4(cc.mallet.fst.CRF crf) {
		this.crf = crf;
	}

	public Pipe getInputPipe() {
		return new Pipe(crf.getInputPipe());
	}
}
