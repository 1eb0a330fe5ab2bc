package org.selravex.util;

/**
 * Tools for float vectors.
 */
public class CSArrayTools
{
	/**
	 * The cosine similarity of two vectors; 0 when either is null or all zero.
	 */
	public static float compare(float[] a, float[] b)
	{
		if(a == null || b == null) return 0;

		double dot = 0, normA = 0, normB = 0;
		for(int i=0;i<a.length;i++)
		{
			dot += a[i] * b[i];
			normA += a[i] * a[i];
			normB += b[i] * b[i];
		}
		if(normA == 0 || normB == 0) return 0;

		return (float) (dot / Math.sqrt(normA * normB));
	}
}
