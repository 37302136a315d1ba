/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package alrifen.preprocessing;

public class SentenceBreaker2 {
}
