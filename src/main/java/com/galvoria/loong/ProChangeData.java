package com.galvoria.loong;

/**
 * The property changes one unit shows in a film: the ids of the properties raised (add) and
 * lowered (dec), each list with its count.
 */
public class ProChangeData {
	public byte addCount;

	/**
	 * Both lists start empty, not null, so copy can always clone them; the counts are kept apart
	 * from the lengths.
	 */
	public byte[] addDatas = new byte[0];

	public byte decCount;

	public byte[] decDatas = new byte[0];

	/**
	 * A deep copy: the two lists are new arrays.
	 */
	public ProChangeData copy() {
		final ProChangeData r = new ProChangeData();
		r.addCount = addCount;
		r.addDatas = addDatas.clone();
		r.decCount = decCount;
		r.decDatas = decDatas.clone();
		return r;
	}
}
