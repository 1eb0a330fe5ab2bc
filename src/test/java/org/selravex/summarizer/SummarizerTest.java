/*
 * Tests SelraVex ranking and summaries on a six-sentence text, the order of IndexHelperHelper,
 * stop-word filtering of keywords, ranking with a space trained on an outside file, and the
 * highlighted PDF from PDFSummarizer. Ranks are checked for shape and order rather than for exact
 * values.
 */
package org.selravex.summarizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.selravex.TestInputs;
import org.selravex.document.RankedDocument;
import org.selravex.document.TXTDocument;
import org.selravex.util.DocumentUtils;
import org.selravex.util.IndexHelper;
import org.selravex.util.IndexHelperHelper;

public class SummarizerTest
{
	/**
	 * Six sentences, two on each of three lines, sharing words such as vector, word, document and
	 * graph so that their vectors overlap.
	 */
	static final String TEXT = "Random indexing builds word vectors from the text of a document. "
			+ "Each word gets a sparse index vector with random signs.\n"
			+ "The context vector of a word sums the index vectors of its neighbours. "
			+ "Sentence vectors are the sums of the word vectors.\n"
			+ "PageRank ranks the sentences of the document in a graph. "
			+ "The best sentences of the graph form the summary.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textSummaryRanksSentencesAndPicksKeywords()
	{
		TXTDocument doc = new TXTDocument(TEXT);
		SelraVex cs = new SelraVex();
		RankedDocument rdoc = cs.rank(doc);

		float[] ranks = rdoc.getSentenceRanks();
		assertEquals(6, ranks.length);
		for(float r : ranks) assertTrue(Float.isFinite(r));
		// The first four ranks may not all be equal, so the ranking must tell those sentences
		// apart.
		assertTrue(new HashSet<Float>(Arrays.asList(ranks[0], ranks[1], ranks[2], ranks[3])).size() > 1);

		// Half of six sentences gives three, returned in document order; they must be the three
		// best ranked, and every chosen rank must be at least every rank left out.
		ArrayList<Integer> half = cs.getSummaryIndices(rdoc, 0.5);
		assertEquals(3, half.size());
		ArrayList<Integer> sorted = new ArrayList<Integer>(half);
		sorted.sort(null);
		assertEquals(sorted, half);
		for(int i=0;i<3;i++) assertTrue(half.contains(rdoc.getSortedSentenceIndices()[i]));
		for(int i : half)
		{
			for(int j=0;j<ranks.length;j++) if(!half.contains(j)) assertTrue(ranks[i] >= ranks[j]);
		}

		assertEquals(5, cs.getKeywords(rdoc, doc, 5).size());
	}

	@Test
	public void summaryLevelKeepsTheBestFractionInDocumentOrder()
	{
		// Worked example: 0.5 of five sentences keeps three, the ranks 0.9, 0.7 and 0.5 at indices
		// 1, 4 and 2, returned as 1, 2, 4; level 0 keeps none and 1.0 keeps all.
		RankedDocument rdoc = new RankedDocument(new float[] {0.2f, 0.9f, 0.5f, 0.1f, 0.7f}, new float[0]);
		SelraVex cs = new SelraVex();
		assertEquals(List.of(), cs.getSummaryIndices(rdoc, 0));
		assertEquals(List.of(1, 2, 4), cs.getSummaryIndices(rdoc, 0.5));
		assertEquals(List.of(0, 1, 2, 3, 4), cs.getSummaryIndices(rdoc, 1.0));
	}

	@Test
	public void helpersOrderByTheirBestValue()
	{
		// The expected order follows the best value in each list: equal best values compare as 0,
		// a bigger best value comes first with -1, and an empty list compares as 0 with another
		// empty one and comes before a non-empty one.
		IndexHelperHelper first = new IndexHelperHelper(new ArrayList<IndexHelper>(List.of(new IndexHelper(1f, 0))));
		IndexHelperHelper second = new IndexHelperHelper(new ArrayList<IndexHelper>(List.of(new IndexHelper(1f, 1))));
		IndexHelperHelper best = new IndexHelperHelper(new ArrayList<IndexHelper>(List.of(new IndexHelper(2f, 2))));
		IndexHelperHelper empty = new IndexHelperHelper(new ArrayList<IndexHelper>());
		assertEquals(0, first.compareTo(second));
		assertEquals(0, second.compareTo(first));
		assertEquals(-1, best.compareTo(first));
		assertEquals(1, first.compareTo(best));
		assertEquals(0, empty.compareTo(new IndexHelperHelper(new ArrayList<IndexHelper>())));
		assertEquals(-1, empty.compareTo(first));
	}

	@Test
	public void keywordsLeaveStopWordsOut()
	{
		Settings s = new Settings();
		s.setRemoveStopWords(true);
		s.setStopWordFile("swe_eng_stop.txt");
		TXTDocument doc = new TXTDocument(TEXT);
		SelraVex cs = new SelraVex(s);
		Set<String> keywords = cs.getKeywords(cs.rank(doc), doc, 8);

		assertEquals(8, keywords.size());
		// Checking that "the" is in the list shows the filter had a common word of TEXT to remove.
		Set<String> stopWords = DocumentUtils.loadStopWords("swe_eng_stop.txt");
		assertTrue(stopWords.contains("the"));
		for(String w : keywords) assertFalse(w, stopWords.contains(w));
	}

	@Test
	public void outsideSpaceIsTrainedOnTheTrainingFile() throws Exception
	{
		File training = tmp.newFile("training.txt");
		Files.writeString(training.toPath(), TEXT + "\nWord vectors and sentence graphs make a summary.");
		Settings s = new Settings();
		s.setUseOutsideSpace(true);
		s.setTrainingFile(training.getPath());
		RankedDocument rdoc = new SelraVex(s).rank(new TXTDocument("Word vectors rank a graph. The summary uses sentence vectors."));

		assertEquals(2, rdoc.getSentenceRanks().length);
		for(float r : rdoc.getSentenceRanks()) assertTrue(Float.isFinite(r));
		// "word" is in the training file; "rank" is only in the document, so outside the space.
		assertTrue(rdoc.getWordRanks()[0] > 0);
		assertEquals(0, rdoc.getWordRanks()[2], 0);
	}

	@Test
	public void pdfSummaryIsHighlighted() throws Exception
	{
		File pdf = TestInputs.pdf(tmp.getRoot());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The annotated copy is written to memory and reloaded, and highlights are counted across
		// all pages.
		new PDFSummarizer().annotate(pdf.getPath(), out, 0.3);

		int highlights = 0;
		try(PDDocument doc = Loader.loadPDF(out.toByteArray()))
		{
			for(PDPage page : doc.getPages())
			{
				highlights += page.getAnnotations(a -> a instanceof PDAnnotationHighlight).size();
			}
		}
		assertTrue(highlights > 0);
	}
}
