package alrifen.nen;

/** Normalization API.
 *  The normalization is semantically-oriented to homogenize names referring to the same concept.
 */
public interface Normalizer	{

	/*
	 * Normalize a name input and return the result. 
	 */
	public NormalizedEntity normalize(String name);
};
