/*
 * Bean pairing an index with a count that starts at 1 on construction. clone copies both ints, so
 * a copy's count changes independently.
 */
package com.dorlavo.momark.info.data;

public class AdStats implements Cloneable {

	private int index;
	private int count;

	

	public AdStats() {
		super();
		count = 1;

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
