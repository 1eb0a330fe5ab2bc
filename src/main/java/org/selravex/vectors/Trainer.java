package org.selravex.vectors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.selravex.summarizer.Settings;
import org.selravex.util.DocumentUtils;

/**
 * Builds a random-indexing word space from a word sequence. Each word has a
 * sparse ternary index vector drawn from a generator seeded by the word; a
 * word's context vector is the sum of the index vectors of the words within
 * WINDOW positions on each side of each of its occurrences.
 */
public class Trainer
{
	public static final int DIMENSION = 1000;
	private static final int NON_ZEROS = 10;
	private static final int WINDOW = 2;

	private HashMap<String, float[]> contextVectors = new HashMap<String, float[]>();
	private HashMap<String, float[]> indexVectors = new HashMap<String, float[]>();

	public void train(ArrayList<String> words, Settings settings)
	{
		ArrayList<String> sequence = words;
		if(settings.getRemoveStopWords())
		{
			HashSet<String> stopWords = DocumentUtils.loadStopWords(settings.getStopWordFile());
			sequence = new ArrayList<String>();
			for(String w : words)
			{
				if(!stopWords.contains(w.toLowerCase())) sequence.add(w);
			}
		}

		for(int i=0;i<sequence.size();i++)
		{
			float[] context = contextVectors.computeIfAbsent(sequence.get(i), w -> new float[DIMENSION]);
			for(int j=Math.max(0, i-WINDOW);j<=Math.min(sequence.size()-1, i+WINDOW);j++)
			{
				if(j == i) continue;
				float[] index = getIndexVector(sequence.get(j));
				for(int k=0;k<DIMENSION;k++) context[k] += index[k];
			}
		}
	}

	private float[] getIndexVector(String word)
	{
		float[] index = indexVectors.get(word);
		if(index == null)
		{
			index = new float[DIMENSION];
			Random random = new Random(word.hashCode());
			for(int n=0;n<NON_ZEROS;n++)
			{
				//half +1 and half -1, at distinct positions
				int pos;
				do pos = random.nextInt(DIMENSION); while(index[pos] != 0);
				index[pos] = n % 2 == 0 ? 1 : -1;
			}
			indexVectors.put(word, index);
		}
		return index;
	}

	/**
	 * The context vectors by word.
	 */
	public HashMap<String, float[]> getRI()
	{
		return contextVectors;
	}
}
