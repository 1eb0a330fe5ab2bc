package org.selravex.summarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.selravex.document.IDocument;
import org.selravex.document.RankedDocument;
import org.selravex.util.DocumentUtils;

/**
 * The abstract base class for a given summarization 
 * algorithm. Performs tokenization and rank sentence
 * in a supplied document according to some principle.
 */
public abstract class Summarizer
{
	protected Settings settings;

	protected HashSet<String> stopWords;

	public Summarizer(Settings settings)
	{
		this.settings = settings;
		// stopWords stays null unless removal is enabled here. Changing the setting later does not
		// load the list.
		if(settings.getRemoveStopWords()) stopWords = 
				DocumentUtils.loadStopWords(settings.getStopWordFile());
	}

	/**
	 * Ranks the given document and returns a float 
	 * value for each sentence and word.
	 * @param document
	 * @return
	 */
	public abstract RankedDocument rank(IDocument document);

	/**
	 * Given a ranked document it returns a set of 
	 * sentence indices associated with the sumLevel 
	 * which denotes the acceptable fraction of the
	 * text to be extracted. For example a level of
	 * 0.1 will extract 10% of the sentences.
	 * @param rankedDocument
	 * @param sumLevel
	 * @return
	 */
	public ArrayList<Integer> getSummaryIndices(RankedDocument rankedDocument, double sumLevel)
	{
		int[] sortedIndices = rankedDocument.getSortedSentenceIndices();

		ArrayList<Integer> summary = new ArrayList<Integer>();

		for(int i=0;i<sortedIndices.length;i++)
		{
			// Keeps the first ceil(n * sumLevel) ranked sentences. With n=15 and level 0.1, 1.5
			// keeps i=0 and 1, so two sentences. A level of 0 keeps none.
			if(i< (sortedIndices.length * sumLevel))
			{
				summary.add(sortedIndices[i]);
			}
		}

		//save the id in order of appearance
		Collections.sort(summary);

		return summary;
	}

	public Set<String> getKeywords(RankedDocument rdoc, IDocument doc, int num)
	{
		// Walks words from best to worst rank until num distinct words are found. Repeated words
		// count once, so fewer than num may be returned. The HashSet does not keep rank order.
		int[] sortedIndices = rdoc.getSortedWordIndices();

		HashSet<String> uniqueWords = new HashSet<String>();

		int c = 0;

		while(true)
		{
			if(uniqueWords.size()>=num ||
					c>= sortedIndices.length)
			{
				break;
			}
			String w = doc.getWords().get(sortedIndices[c]);
			uniqueWords.add(w);
			c++;
		}
		return uniqueWords;
	}
}
