/*
 * Stand-in for the pipe class of MALLET 0.4, which no registry serves; it wraps a pipe of the
 * served MALLET 2 (cc.mallet.pipe.Pipe).
 */
package edu.umass.cs.mallet.base.pipe;

public class Pipe {
	public cc.mallet.pipe.Pipe pipe;

	public Pipe(cc.mallet.pipe.Pipe pipe) {
		this.pipe = pipe;
	}
}
