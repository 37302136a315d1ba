/*
 * Stand-in for the instance class of MALLET 0.4, which no registry serves; it wraps an instance
 * of the served MALLET 2 (cc.mallet.types.Instance).
 */
package edu.umass.cs.mallet.base.types;

public class Instance {
	public cc.mallet.types.Instance instance;

	public Instance(cc.mallet.types.Instance instance) {
		this.instance = instance;
	}
}
