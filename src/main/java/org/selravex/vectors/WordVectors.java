package org.selravex.vectors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.selravex.document.TXTDocument;
import org.selravex.summarizer.Settings;
import org.selravex.util.DocumentUtils;

/**
 * A word space: a context vector for each word.
 */
public class WordVectors
{
	private HashMap<String, float[]> space;

	public WordVectors(HashMap<String, float[]> space)
	{
		this.space = space;
	}

	/**
	 * Trains a space on the words of a text file.
	 */
	public WordVectors(String trainingFile)
	{
		Trainer trainer = new Trainer();
		trainer.train(new TXTDocument(DocumentUtils.readFile(trainingFile)).getWords(), new Settings());
		space = trainer.getRI();
	}

	public void addText(ArrayList<String> words)
	{
		addText(words, new Settings());
	}

	/**
	 * Adds the text's contexts, leaving the stop words of the file out.
	 */
	public void addText(ArrayList<String> words, String stopWordFile)
	{
		Settings settings = new Settings();
		settings.setRemoveStopWords(true);
		settings.setStopWordFile(stopWordFile);
		addText(words, settings);
	}

	private void addText(ArrayList<String> words, Settings settings)
	{
		//context vectors are sums, so the new contexts are added in
		Trainer trainer = new Trainer();
		trainer.train(words, settings);
		for(Map.Entry<String, float[]> ent : trainer.getRI().entrySet())
		{
			float[] vec = space.get(ent.getKey());
			if(vec == null) space.put(ent.getKey(), ent.getValue());
			else add(vec, ent.getValue());
		}
	}

	/**
	 * Null for a word outside the space.
	 */
	public float[] getWordContextVector(String word)
	{
		return space.get(word);
	}

	/**
	 * The mean of the vectors of those words that are in the space.
	 */
	public float[] getMeanDocumentVector(String[] words)
	{
		float[] mean = new float[Trainer.DIMENSION];
		int count = 0;
		for(String w : words)
		{
			float[] vec = space.get(w);
			if(vec != null)
			{
				add(mean, vec);
				count++;
			}
		}
		return divide(mean, count);
	}

	public float[] getMeanSpaceVector()
	{
		float[] mean = new float[Trainer.DIMENSION];
		for(float[] vec : space.values()) add(mean, vec);
		return divide(mean, space.size());
	}

	/**
	 * One vector per sentence, the sum of its words' vectors; with
	 * removeDocumentVector the mean vector of all the sentences' words is
	 * subtracted from each.
	 */
	public ArrayList<float[]> getSentenceVectors(String[][] sentences, boolean removeDocumentVector)
	{
		ArrayList<float[]> vectors = new ArrayList<float[]>();
		ArrayList<String> allWords = new ArrayList<String>();
		for(String[] sentence : sentences)
		{
			float[] sum = new float[Trainer.DIMENSION];
			for(String w : sentence)
			{
				float[] vec = space.get(w);
				if(vec != null) add(sum, vec);
				allWords.add(w);
			}
			vectors.add(sum);
		}
		if(removeDocumentVector)
		{
			float[] docVector = getMeanDocumentVector(allWords.toArray(new String[allWords.size()]));
			for(float[] vec : vectors)
			{
				for(int i=0;i<vec.length;i++) vec[i] -= docVector[i];
			}
		}
		return vectors;
	}

	private static void add(float[] target, float[] vec)
	{
		for(int i=0;i<target.length;i++) target[i] += vec[i];
	}

	private static float[] divide(float[] vec, int n)
	{
		if(n > 0)
		{
			for(int i=0;i<vec.length;i++) vec[i] /= n;
		}
		return vec;
	}
}
