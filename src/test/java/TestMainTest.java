/*
 * Runs the default-package Test program on the two-page PDF from TestInputs and checks the two XML
 * files it leaves in the working directory: one chapter per heading in test_xml.xml, and separate
 * sentence strings in test_xml_conv.xml.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selravex.TestInputs;
import org.w3c.dom.NodeList;

public class TestMainTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The annotation is written with its package because the simple name Test refers to the
	 * program class run below.
	 */
	@org.junit.Test
	public void eachHeadingIsOneChapter() throws Exception
	{
		File xml = new File("test_xml.xml");
		File conv = new File("test_xml_conv.xml");
		try
		{
			Test.main(new String[] {TestInputs.pdf(tmp.getRoot()).getPath()});

			org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
			assertEquals(2, dom.getElementsByTagName("chapter").getLength());
			NodeList headings = dom.getElementsByTagName("h");
			assertEquals("Introduction to Indexing", headings.item(0).getTextContent().trim());
			assertEquals("Ranking Methods", headings.item(1).getTextContent().trim());

			// The two sentences that share the first body line get ids of their own.
			NodeList strs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conv).getElementsByTagName("str");
			List<String> sentences = new ArrayList<String>();
			for(int i=0;i<strs.getLength();i++) sentences.add(strs.item(i).getTextContent());
			// INTRODUCTION[0] ends part way through the first body line, so the next string should
			// be the fragment "Each word" left on that line.
			int first = sentences.indexOf(TestInputs.INTRODUCTION[0]);
			assertTrue(first >= 0);
			assertEquals("Each word", sentences.get(first + 1));
		}
		finally
		{
			xml.delete();
			conv.delete();
		}
	}
}
