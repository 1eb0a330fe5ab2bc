package org.selravex.vectors;

import java.util.ArrayList;
import java.util.Arrays;

import org.selravex.util.CSArrayTools;

/**
 * A complete graph with a node per vector. Edges are weighted by the
 * similarity of their vectors, a negative similarity counting as 0.
 */
public class SimpleVectorGraph
{
	private float[] nodeWeights;
	private float[][] edgeWeights;
	private float[] edgeSums;

	public SimpleVectorGraph(ArrayList<float[]> vectors)
	{
		int n = vectors.size();
		nodeWeights = new float[n];
		Arrays.fill(nodeWeights, 1f);
		edgeWeights = new float[n][n];
		edgeSums = new float[n];
		for(int i=0;i<n;i++)
		{
			for(int j=0;j<n;j++)
			{
				if(i != j)
				{
					edgeWeights[i][j] = Math.max(0, CSArrayTools.compare(vectors.get(i), vectors.get(j)));
				}
				edgeSums[i] += edgeWeights[i][j];
			}
			//a node with no edges counts 1, so that dividing by it stays finite
			if(edgeSums[i] == 0) edgeSums[i] = 1;
		}
	}

	public int getSize()
	{
		return nodeWeights.length;
	}

	public float[] getNodeWeights()
	{
		return nodeWeights;
	}

	public void setWeight(int node, float weight)
	{
		nodeWeights[node] = weight;
	}

	public float getEdgeWeight(int i, int j)
	{
		return edgeWeights[i][j];
	}

	public float[] getEdgeSums()
	{
		return edgeSums;
	}
}
