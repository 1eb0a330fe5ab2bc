package org.selravex.vectors;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VectorRankTest
{
	@Test
	public void similarNodesShareWeightAndAnIsolatedNodeKeepsTheDampedRest()
	{
		// Two equal vectors, a third orthogonal to them and one opposite to the first.
		SimpleVectorGraph g = new SimpleVectorGraph(new ArrayList<float[]>(List.of(
				new float[] {1, 0}, new float[] {1, 0}, new float[] {0, 1}, new float[] {-1, 0})));
		VectorRank pr = new VectorRank(g);
		pr.execute();

		float[] w = pr.getGraph().getNodeWeights();
		assertEquals(1f, w[0], 1e-4);
		assertEquals(1f, w[1], 1e-4);
		assertEquals(.15f, w[2], 1e-4);
		assertEquals(.15f, w[3], 1e-4);
	}
}
