package org.selravex.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * An object to hold a list of sorted IndexHelpers and 
 * an order (compareTo()) based on the first element. 
 */
public class IndexHelperHelper implements Comparable, Serializable
{
	private ArrayList<IndexHelper> list;

	/**
	 * The list is stored and sorted in place, so the caller's list is reordered.
	 */
	public IndexHelperHelper(ArrayList<IndexHelper> l )
	{
		this.list = l;

		//sort the list
		Collections.sort(list);
	}

	@Override
	public int compareTo(Object o) 
	{
		IndexHelperHelper helper = (IndexHelperHelper) o;

		ArrayList<IndexHelper> l = helper.getHelpers();

		// An empty helper orders before any other helper; two empty helpers are equal.
		if(list.isEmpty())
		{
			return l.isEmpty() ? 0 : -1;
		}
		else if(helper.getHelpers().isEmpty())
		{
			return 1;
		}

		//bigger value first
		if(l.get(0).getValue() > list.get(0).getValue())
		{
			return 1;
		}
		else if(l.get(0).getValue() == list.get(0).getValue())
		{
			return 0;
		}
		return -1;
	}

	public ArrayList<IndexHelper> getHelpers()
	{
		return list;
	}

	public String toString()
	{
		return list.toString();
	}

	/**
	 * Removes an IndexHelper instance from the list. 
	 * @param index of the IndexHelper in the list (not the CV index)
	 */
	public boolean remove(int index)
	{
		// Only an empty list is guarded. An out-of-range index still throws from ArrayList.
		if(list.size()>0)
		{
			list.remove(index);
			return true;
		}
		return false;
	}
}
