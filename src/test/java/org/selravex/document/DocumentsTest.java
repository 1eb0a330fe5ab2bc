/*
 * Tests the document readers and the hierarchy behind section summaries: a DOCX built in memory
 * with docx4j, HTML read from a string, filtered by class and fetched from a local HTTP server,
 * the drawn PDF split into its two sections, and Hierarchy.insert driven through a small anonymous
 * subclass.
 */
package org.selravex.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.selravex.TestInputs;
import org.selravex.summarizer.SelraVex;
import org.selravex.summarizer.Settings;

import com.sun.net.httpserver.HttpServer;

public class DocumentsTest
{
	/**
	 * Five sentences: the h1 heading, two in the first paragraph and two in the main div; only the
	 * last two fall under the class "main".
	 */
	static final String HTML = "<html><body><h1>Word vectors</h1>"
			+ "<p>Random indexing builds word vectors. Each word gets an index vector.</p>"
			+ "<div class=\"main\"><p>PageRank ranks the sentences. The best ones form the summary.</p></div>"
			+ "</body></html>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void docxSummaryWithStopWordsRemoved() throws Exception
	{
		WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
		pkg.getMainDocumentPart().addParagraphOfText("The summarizer reads a Word document. It ranks the sentences.");
		pkg.getMainDocumentPart().addParagraphOfText("Stop words are removed before training. The best sentences are kept.");
		File docx = tmp.newFile("test.docx");
		pkg.save(docx);

		DOCXDocument doc = DOCXDocument.open(docx.getPath());
		assertEquals(4, doc.getSentences().length);
		assertEquals("It ranks the sentences.", doc.getSentence(1));
		// Word arrays are lowercased and leave the final full stop out.
		assertArrayEquals(new String[] {"it", "ranks", "the", "sentences"}, doc.getSentences()[1]);

		Settings s = new Settings();
		s.setRemoveStopWords(true);
		// A relative path, read from the working directory when training loads the stop words.
		s.setStopWordFile("swe_eng_stop.txt");
		RankedDocument rdoc = new SelraVex(s).rank(doc);
		assertEquals(4, rdoc.getSentenceRanks().length);
		// "the" is a stop word and keeps weight 0.
		assertEquals(0, rdoc.getWordRanks()[0], 0);
		assertTrue(rdoc.getWordRanks()[1] != 0);
	}

	@Test
	public void htmlSummaryFromStringClassAndUrl() throws Exception
	{
		HTMLDocument doc = new HTMLDocument(HTML);
		assertEquals(5, doc.getSentences().length);
		// Sentence text keeps the heading's tags, and below the main sentence keeps its leading
		// space, so it is not just the joined words.
		assertEquals("<h1>Word vectors</h1>", doc.getSentence(0));
		assertArrayEquals(new String[] {"each", "word", "gets", "an", "index", "vector"}, doc.getSentences()[2]);

		HTMLDocument main = new HTMLDocument(HTML, "main");
		assertEquals(2, main.getSentences().length);
		assertEquals(" PageRank ranks the sentences.", main.getSentence(0));

		// Port 0 lets the system pick a free port, read back through getAddress to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = HTML.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			HTMLDocument fetched = HTMLDocument.fromURL("http://localhost:" + server.getAddress().getPort() + "/");
			RankedDocument rdoc = new SelraVex().rank(fetched);
			assertEquals(5, rdoc.getSentenceRanks().length);
			// The fetched page must give the same words as parsing the string.
			assertEquals(doc.getWords(), fetched.getWords());
		}
		finally
		{
			// Stopped in finally so the server does not outlive a failing assertion.
			server.stop(0);
		}
	}

	@Test
	public void sectionSummariesDescribeEachSection() throws Exception
	{
		PDFHierarchy h = new PDFHierarchy(PDFDocument.open(TestInputs.pdf(tmp.getRoot()).getPath()));
		h.buildHierarchy();
		// LinkedHashSet keeps one parent per section in leaf order, which is page order, matching
		// the expected list.
		LinkedHashSet<Hierarchy.Node> parents = new LinkedHashSet<Hierarchy.Node>();
		for(Hierarchy.Node n : h.getLeaves()) parents.add(n.getParent());

		List<String[]> expected = List.of(TestInputs.INTRODUCTION, TestInputs.METHODS);
		assertEquals(2, parents.size());
		int section = 0;
		SelraVex cs = new SelraVex();
		for(Hierarchy.Node n : parents)
		{
			h.setCurrentLevel(n);
			String[] sentences = expected.get(section++);
			assertEquals(sentences.length, h.getSentences().length);
			assertEquals(sentences[0].split(" ")[0].toLowerCase(), h.getSentences()[0][0]);
			for(int i=0;i<sentences.length;i++) assertEquals(sentences[i], h.getSentence(i));
			// A 0.3 summary of the current section may pick only that section's sentences.
			for(int i : cs.getSummaryIndices(cs.rank(h), 0.3)) assertTrue(List.of(sentences).contains(h.getSentence(i)));
		}
	}

	@Test
	public void hierarchyInsertGoesDownSidewaysAndUp()
	{
		// The tens digit is the font size: bigger sizes stand higher.
		Hierarchy h = new Hierarchy()
		{
			protected int compareNodes(Node n1, Node n2)
			{
				return Integer.compare(n2.getId() / 10, n1.getId() / 10);
			}

			// Empty, as this test builds the tree through insert alone.
			public void buildHierarchy()
			{
			}
		};
		// Traced: 30 goes under the root; 20 is lower, so it goes under 30; 21 equals 20, so it
		// becomes its sibling; 10 is lower than 21, so it goes under it; 31 equals 30, so it joins
		// the root; 11 goes under 31. Counting the root as level 0, 10 sits at level 3.
		for(int id : new int[] {30, 20, 21, 10, 31, 11}) h.insert(id);

		assertEquals(30, h.getNode(20).getParent().getId());
		assertEquals(30, h.getNode(21).getParent().getId());
		assertEquals(21, h.getNode(10).getParent().getId());
		assertTrue(h.getNode(31).getParent().isRoot());
		assertEquals(31, h.getNode(11).getParent().getId());
		assertEquals(3, h.getNode(10).getLevel());
		List<Integer> leaves = new ArrayList<Integer>();
		for(Hierarchy.Node n : h.getLeaves()) leaves.add(n.getId());
		assertEquals(List.of(20, 10, 11), leaves);
	}
}
