/*
 * Prints StringHelper.join results for two parallel lists, once with a format pattern and once
 * with null in its place.
 */
package alrifen.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class TestStringHelper {

	public static void main(String[] args) {
		ArrayList<String> alphabet = new ArrayList<String>(Arrays.asList("a","b","c"));
		ArrayList<String> number = new ArrayList<String>(Arrays.asList("1","1","3"));
		System.out.println(StringHelper.join("%s(GO:%s)", ", ", alphabet, number));
		System.out.println(StringHelper.join(null, ", ", alphabet, number));
	}
}
