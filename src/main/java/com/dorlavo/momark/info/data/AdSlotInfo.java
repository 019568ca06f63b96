/*
 * Holds a priority, 1 by default, and an ad list. clone is shallow, so a copy shares that list.
 */
package com.dorlavo.momark.info.data;

import java.util.ArrayList;
import java.util.List;

public class AdSlotInfo implements Cloneable {

	private int priority = 1;

	private List adList=new ArrayList();
	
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
