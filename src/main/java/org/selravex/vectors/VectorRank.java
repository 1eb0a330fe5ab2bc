package org.selravex.vectors;

import java.util.Arrays;

/**
 * A PageRank rank implementation for elements in a
 * SimpleVectorGraph. Note, the nodes must be embedded
 * in the same space for the class to work properly.
 * 
 */
public class VectorRank 
{
	private float factorD = .85f;
	private int iterations = 50;
	private SimpleVectorGraph graph;
	private boolean fail = false;
	private boolean verbose = false;

	public VectorRank(SimpleVectorGraph graph)
	{
		this.graph = graph;
	}

	public boolean getSuccess()
	{
		return !fail;
	}

	public void setFactorD(float f)
	{
		factorD = f;
	}

	public void setIterations(int i)
	{
		iterations = i;
	}

	/**
	 * Runs a fixed number of iterations and never tests for convergence.
	 */
	public void execute()
	{
		for(int iteration = 0; iteration < iterations; iteration++)
		{
			if(verbose)
			{
				System.out.println(Arrays.toString(graph.getNodeWeights()).
						replaceAll("\\[|\\]", "").replaceAll(", ", "\t"));
			}
			for(int vin = 0 ; vin < graph.getSize(); vin++)
			{
				float sumWji = weightedSum(vin);
				// Damped update. With d=0.85 and a weighted sum of 0, the weight becomes 0.15.
				float newWeight = (1 - factorD) + factorD * sumWji;
				graph.setWeight(vin, newWeight);
			}
		}
	}

	private float weightedSum(int nodeI)
	{
		//contains the weigth of all vertices
		float[] nodes = graph.getNodeWeights();
		//divide by the total weight of all outgoing edges
		float[] edgeSum = graph.getEdgeSums();
		
		float sum = 0;
		
		for(int i=0;i<nodes.length;i++)
		{
			//multiply edge weigth with TextRank
			float w = graph.getEdgeWeight(nodeI, i) * (nodes[i] / edgeSum[i]);
			
			sum += w;
		}
		return sum;	
	}

	public SimpleVectorGraph getGraph() 
	{
		return graph;
	}

	public void setVerbose(boolean verbose) 
	{
		this.verbose = verbose;
	}

	public boolean isVerbose() 
	{
		return verbose;
	}
}
