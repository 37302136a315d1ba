/*
 * Holds two values of one type and compares pairs without regard to order, by retrying the ordered
 * comparison on a reversed copy of the other pair; the setters let both values change after
 * creation.
 */
package alrifen.utils;

import java.util.Objects;

/**
 * Equality ignores order and compares elements with equals(); the first elements must also share a
 * runtime class.
 */
public class ObjectPair<T> {
	T object1;
	T object2;
	
	public ObjectPair(T t1, T t2) {
		object1 = t1;
		object2 = t2;
	}
	
	@Override
	public boolean equals(Object obj) {
		return equalsIgnoreOrder(obj);
	}
	
	@SuppressWarnings("unchecked")
	public boolean equalsWithOrder(Object other) {
		if (other instanceof ObjectPair) {
			try {
				// A null first element on either side throws here, and the catch turns that into
				// false.
				if (((ObjectPair<T>) other).getObject1().getClass() != object1.getClass()) {
					return false;
				}
				return Objects.equals(((ObjectPair<T>) other).getObject1(), object1)
						&& Objects.equals(((ObjectPair<T>) other).getObject2(), object2);
				
			} catch (NullPointerException e) {
				return false;
			}
		}
		
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public boolean equalsIgnoreOrder(Object other) {
		if (other instanceof ObjectPair) {
			try {
				// This check runs before the swap, so even a reversed match needs the other pair's
				// first element to share this pair's first element's class.
				if (((ObjectPair<T>) other).getObject1().getClass() != object1.getClass()) {
					return false;
				}
				
				// an equivalent object pair w.r.t. order
				ObjectPair<T> pair = ((ObjectPair<T>) other);
				
				// Tries the pair as given, then reversed: for (a, b) against (b, a) the first try
				// fails and the reversed copy (a, b) matches.
				return equalsWithOrder(other)
					|| equalsWithOrder(
						new ObjectPair<T>(pair.getObject2(), pair.getObject1()));
				
			} catch (NullPointerException e) {
				return false;
			}
		}
		
		return false;
	}

	public T getObject1() {
		return object1;
	}

	public void setObject1(T object1) {
		this.object1 = object1;
	}

	public T getObject2() {
		return object2;
	}

	public void setObject2(T object2) {
		this.object2 = object2;
	}
	
	/**
	 * The same for both orders, as equals ignores order.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(object1) + Objects.hashCode(object2);
	}
	
	@Override
	public String toString() {
		return String.format("(%s, %s)", object1, object2);
	}
}
