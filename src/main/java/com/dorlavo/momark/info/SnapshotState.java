/*
 * Stateless Cloneable class; clone returns a new, fieldless copy through Object.clone.
 */
package com.dorlavo.momark.info;

public class SnapshotState implements Cloneable {

	public SnapshotState() {
		super();
		
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

}
