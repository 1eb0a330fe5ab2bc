/*
 * Holds the sentence and word scores from ranking, along with each array's positions reordered by
 * IndexHelper's sort order.
 */
package org.selravex.document;

import java.util.ArrayList;
import java.util.Collections;

import org.selravex.util.IndexHelper;

public class RankedDocument {

        private float[] sentenceRanks;
        private float[] wordRanks;
	private int[] sortedSentenceIndices;
	private int[] sortedWordIndices;

	public RankedDocument(float[] ranks, float[] wordRanks) {
            
            // The arrays are stored as passed, not copied, and both sorted orders are computed
            // once here.
            sentenceRanks = ranks;
            this.wordRanks = wordRanks;
            sortedSentenceIndices = createSortedIndices(ranks);
            sortedWordIndices = createSortedIndices(wordRanks);
	}

	/**
	 * Pairs each score with its position, sorts the pairs, and returns the positions in sorted
	 * order. For {0.2, 0.9, 0.5}, an order placing 0.9 then 0.5 first starts the result with 1, 2.
	 */
	private int[] createSortedIndices(float[] ranks) {

            int[] result = new int[ranks.length];

            ArrayList<IndexHelper> orderedValueList = new ArrayList<IndexHelper>();
			
            for (int i=0; i<ranks.length; i++) {
                orderedValueList.add(new IndexHelper(ranks[i],i));
            }

            Collections.sort(orderedValueList);

            for(int i=0; i<orderedValueList.size(); i++) {
                IndexHelper ih = orderedValueList.get(i);
                result[i] = ih.getIndex();
            }

            return result;

	}
	
        public int[] getSortedSentenceIndices() {
            return sortedSentenceIndices;
        }

        public int[] getSortedWordIndices() {
            return sortedWordIndices;
        }

        public float[] getSentenceRanks() {
            return sentenceRanks;
        }

        public float[] getWordRanks() {
            return wordRanks;
        }
	
}
