package org.selravex.util;

import java.io.Serializable;

/**
 * A value and the index it belongs to, ordered with the bigger value first.
 */
public class IndexHelper implements Comparable<IndexHelper>, Serializable
{
	private float value;
	private int index;

	public IndexHelper(float value, int index)
	{
		this.value = value;
		this.index = index;
	}

	public float getValue()
	{
		return value;
	}

	public int getIndex()
	{
		return index;
	}

	@Override
	public int compareTo(IndexHelper o)
	{
		//bigger value first
		return Float.compare(o.value, value);
	}
}
