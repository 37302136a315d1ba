package alrifen.utils;

import java.util.ArrayList;

public class MathUtil {

	/**
	 * Every permute call appends here and nothing in this class clears it, so results from earlier
	 * runs remain.
	 */
	public static ArrayList<ArrayList<Integer>> list = new ArrayList<ArrayList<Integer>>();

	// Stores the first size elements, the whole current permutation
	private static void store(ArrayList<Integer> v, int size) {
		if (!v.isEmpty()) {
			ArrayList<Integer> alist = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				alist.add(v.get(i));
			}
			list.add(alist);
		}
	}

	/**
	 * Swaps each candidate into position start, recurses, then swaps back, so v ends in its
	 * original order; n = 3 adds 3! = 6 entries. n must not exceed v.size().
	 */
	public static void permute(ArrayList<Integer> v, int start, int n) {
		if (start == n - 1) {
			store(v, n);
		} else {
			for (int i = start; i < n; i++) {
				int tmp = v.get(i);
				v.set(i, v.get(start));
				v.set(start, tmp);
				permute(v, start + 1, n);
				v.set(start, v.get(i));
				v.set(i, tmp);
			}
		}
	}

	/**
	 * The result overflows long beyond n = 20; any n <= 1, negatives included, gives 1.
	 */
	public static long factorial(int n) {
		if (n <= 1) {
			return 1;
		} else {
			return n * factorial(n - 1);
		}
	}

	/**
	 * If either argument is NaN the comparison is false and f2 is returned.
	 */
	public static float max(float f1, float f2) {
		return f1 > f2 ? f1 : f2;
	}

	/**
	 * count how many float number is not zero in the float array.
	 * 
	 * @param f
	 * @return
	 */
	public static int countNonZero(final float[] f) {
		int result = 0;
		for (int i = 0; i < f.length; i++) {
			if (f[i] != 0)
				result++;
		}
		return result;
	}

}
