package alrifen.nen;

public class NormalizedEntity {
	/*
	 * Normalized named-entity (NE)
	 */

	public enum Type	{ UNKNOWN , GENE , DRUG , DISE , ADR , ALLE , MUTT , POPU , FREQ , SPEC , INTACT
		, ANTB, ORGA, TISS };

	/*
	 * Name without normalization
	 */
	public String name;

	/*
	 * Either an ID or 'null'
	 */
	public String id;

	/*
	 * A canonical name or 'null' if there is no canonical name for the NE.
	 */
	public String canonical;

	/*
	 * NE's type
	 */
	public Type type;

	
	/**
	 * Return if the NE is normalized, i.e., it is associated with an ID or a canonical name.
	 * @return True in case of normalized.
	 */
	public boolean isNormalized() {
		return this.id!=null || this.canonical!=null;
	}
	
	public boolean hasId() {
		return this.id!=null;
	}
	
	public boolean hasCanonical() {
		return this.canonical!=null;
	}
}
