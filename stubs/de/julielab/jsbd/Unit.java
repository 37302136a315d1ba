/*
 * Stand-in for the unit (token with its label, EOS at a sentence end) of JSBD 1.6, which no
 * registry serves; the stand-in SentenceSplitter fills it from jcore-jsbd-ae's units.
 */
package de.julielab.jsbd;

public class Unit {
	public String rep;
	public String label;

	public Unit(String rep, String label) {
		this.rep = rep;
		this.label = label;
	}
}
