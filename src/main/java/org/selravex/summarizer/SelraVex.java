/*
 * Ranks a document's sentences and word positions using a word vector space that is built lazily
 * on the first call to rank, either by training on that document's own words or by loading the
 * configured training file. Sentence vectors from that space are then scored, either by PageRank
 * over a sentence graph or by their similarity to the space's mean vector. Each word position is
 * scored by its similarity to the document's mean vector, and both score arrays are returned
 * together in a RankedDocument. Once built, the space is reused by every later call on the same
 * instance.
 */
package org.selravex.summarizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.selravex.document.IDocument;
import org.selravex.document.RankedDocument;
import org.selravex.document.TXTDocument;
import org.selravex.util.CSArrayTools;
import org.selravex.util.DocumentUtils;
import org.selravex.vectors.SimpleVectorGraph;
import org.selravex.vectors.Trainer;
import org.selravex.vectors.VectorRank;
import org.selravex.vectors.WordVectors;

public class SelraVex extends Summarizer
{
	private WordVectors space;

	/**
	 * The no-argument form trains a fresh space from each first document, with no stop word
	 * handling and no later updates.
	 */
	public SelraVex()
	{
		super(new Settings());
		settings.setUseOutsideSpace(false);
		settings.setRemoveStopWords(false);
		settings.setShouldUpdate(false);
	}

	public SelraVex(Settings settings)
	{
		super(settings);
	}

	/**
	 * A supplied space is non-null, so rank skips training and the first document may be added to
	 * it when updating is on.
	 */
	public SelraVex(WordVectors wv, Settings s)
	{
		super(s);
		space = wv;
	}

	public void initSpace() 
	{
		System.out.println("Using external space...");
		space = new WordVectors(settings.getTrainingFile());
	}


	@Override
	public RankedDocument rank(IDocument document) 
	{
		boolean justInitialized = false;

		if(space == null)
		{
			if(settings.getUseOutsideSpace() == false)
			{
				ArrayList<String> wordList = document.getWords();
				Trainer trainer = new Trainer();
				trainer.train(wordList, settings);    
				space = new WordVectors(trainer.getRI());
			}
			else
			{
				initSpace();				
			}
			// This flag keeps a document that was just used for training from being added to the
			// same space a second time.
			justInitialized = true;
		}

		if(settings.getShouldUpdate() && !justInitialized)
		{
			if(settings.getRemoveStopWords()) 
			{
				space.addText(document.getWords(), 
						settings.getStopWordFile());
			}
			else space.addText(document.getWords());
		}

		ArrayList<float[]> sentenceVectors = 
				space.getSentenceVectors(document.getSentences(), settings.getRemoveDocumentVector());

		System.err.println("Number of sentences = " + sentenceVectors.size());
		float[] ranks;

		if(settings.getUsePageRank() == true)
		{
			// First create a graph of the sentence vectors
			SimpleVectorGraph g = new SimpleVectorGraph(sentenceVectors);

			// Next calculate sentence rank with pageRank algorithm
			VectorRank pr = new VectorRank(g);
			pr.setIterations(settings.getPageRankIterations());
			pr.setFactorD(settings.getPageRankFactorD());
			pr.setVerbose(settings.getVerbose());
			pr.execute();

			ranks = pr.getGraph().getNodeWeights();
		}
		else
		{
			ranks = new float[sentenceVectors.size()];
			for(int i=0;i<ranks.length;i++)
			{
				// Without PageRank, a sentence ranks higher the closer it lies to the mean vector
				// of the whole space.
				ranks[i] = CSArrayTools.compare(sentenceVectors.get(i), space.getMeanSpaceVector());
			}
		}

		float[] keywordWeights = getKeywordWeights(document);

		return new RankedDocument(ranks,keywordWeights);
	}

	private float[] getKeywordWeights(IDocument document)
	{
		// There is one weight per word position, not per distinct word, so a word that occurs
		// three times gets three equal entries.
		float[] keywordWeights = new float[document.getWords().size()];

		String[] words = document.getWords().toArray(new String[document.getWords().size()]);
		float[] meanDocVec = space.getMeanDocumentVector(words);

		for(int i=0;i< words.length;i++)
		{
			String w = words[i];
			// With stop word removal off, every word is weighed; with it on, stop words keep their
			// default weight of zero.
			if(!settings.getRemoveStopWords()) 
			{
				float d = CSArrayTools.compare(space.getWordContextVector(w),meanDocVec);
				keywordWeights[i] = d;
			}
			//weigh all but stop words, stop words keep zero
			else if(!stopWords.contains(w.toLowerCase()))
			{
				float[] vec = space.getWordContextVector(w);

				if(vec != null)
				{
					float d = CSArrayTools.compare(vec,meanDocVec);
					keywordWeights[i] = d;
				}
				//the word is not in our word space
				//NOTE hack, maybe return zero instead?
				else keywordWeights[i] = -1;
			}
		}

		return keywordWeights;
	}

	public static void main(String[] args) 
	{
		Settings s = new Settings();
		s.setStopWordFile("swe_eng_stop.txt");
		s.setRemoveStopWords(false);
		s.setUseOutsideSpace(false);
		s.setShouldUpdate(false);
		s.setTrainingFile("bloggmix2013_small");		
		
		SelraVex cs = new SelraVex(s);

		for(File f : DocumentUtils.traverse("./"))
		{
			System.out.println(f.getName());
		}

	TXTDocument doc = new TXTDocument(DocumentUtils.readFile("dok1.txt"));

		RankedDocument rdoc = cs.rank(doc); 

		System.err.println(Arrays.toString(rdoc.getSentenceRanks()));
		System.out.println();

		System.out.print("Keywords: ");
		for(String i : cs.getKeywords(rdoc, doc, 20))System.out.print(i + " ");

		System.out.println();
		System.out.println();

		// A level of 1.0 selects every sentence, so all of them are printed in their order in the
		// text.
		for(Integer i: cs.getSummaryIndices(rdoc, 1.0))
		{
			System.out.println("SENT: " + doc.getSentence(i.intValue()));
		}
	}
}
