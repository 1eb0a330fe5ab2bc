/*
 * Exercises the PDF jobs of this package on the drawn two-page input from TestInputs: conversion
 * to XML and sentence tagging, highlighting sentences by index, adding a meta page, sentence
 * extraction and character lookup, and the error message for a missing file. Each test writes into
 * a temporary folder or an in-memory stream and reloads the result with PDFBox or a DOM parser to
 * check it.
 */
package org.lorvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melvilin.documents.Document;
import org.selravex.TestInputs;
import org.selravex.util.DocumentUtils;
import org.w3c.dom.NodeList;

public class PdfJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Encodes the builder's text as UTF-8 bytes so the DOM parser can read it as a stream.
	 */
	private static org.w3c.dom.Document parse(StringBuilder xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void pdfToTaggedXml() throws Exception
	{
		StringBuilder xml = new StringBuilder();
		XMLConvert.buildXmlPDF(TestInputs.pdf(tmp.getRoot()).getPath(), xml);
		StringBuilder tagged = new StringBuilder();
		XMLConvert.tagSentences(XMLConvert.getInputStream(xml.toString()), tagged);

		org.w3c.dom.Document dom = parse(tagged);
		assertEquals(2, dom.getElementsByTagName("chapter").getLength());
		// Digits are stripped before comparing, so only the heading's words are checked.
		assertEquals("Introduction to Indexing", dom.getElementsByTagName("h").item(0).getTextContent().replaceAll("\\d", "").trim());
		NodeList ids = dom.getElementsByTagName("id");
		List<String> sentenceIds = new ArrayList<String>();
		// Keeps each id once, in order of first appearance, so ids that occur more than once still
		// give the list 0 to 7, one for each of the eight body sentences.
		for(int i=0;i<ids.getLength();i++) if(!sentenceIds.contains(ids.item(i).getTextContent())) sentenceIds.add(ids.item(i).getTextContent());
		assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7"), sentenceIds);

		StringBuilder text = new StringBuilder();
		XMLConvert.buildXmlText("First line.\nSecond line.", text);
		assertEquals(2, parse(text).getElementsByTagName("text").getLength());
	}

	@Test
	public void givenSentencesAreHighlighted() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// In the numbering checked by the extraction test, 3 is INTRODUCTION[2] on page one and 9
		// is METHODS[2] on page two, so each page should get one highlight.
		XMLConvertHighlight.buildAnnotation(TestInputs.pdf(tmp.getRoot()).getPath(), List.of(3, 9), out);

		try(PDDocument doc = Loader.loadPDF(out.toByteArray()))
		{
			for(int p=0;p<2;p++)
			{
				List<?> highlights = doc.getPage(p).getAnnotations(a -> a instanceof PDAnnotationHighlight);
				assertEquals(1, highlights.size());
				// Sentences 3 and 9 each run over two lines.
				float[] quads = ((PDAnnotationHighlight) highlights.get(0)).getQuadPoints();
				Set<Float> lineTops = new HashSet<Float>();
				// Quad points come in groups of eight floats, the x and y of four corners;
				// starting at 1 and stepping by 8 takes one y value per quad, so two distinct
				// values mean two lines.
				for(int q=1;q<quads.length;q+=8) lineTops.add(quads[q]);
				assertEquals(2, lineTops.size());
			}
		}
	}

	@Test
	public void metaPageComesFirst() throws Exception
	{
		Document doc = FileUtils.openDocument(TestInputs.pdf(tmp.getRoot()).getPath());
		PDFHighlighter.addMeta(doc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.savePDF(doc, out);

		try(PDDocument saved = Loader.loadPDF(out.toByteArray()))
		{
			// The two drawn pages plus the meta page; stopping the stripper at page 1 reads only
			// the first page, which must be the meta page.
			assertEquals(3, saved.getNumberOfPages());
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setEndPage(1);
			assertEquals("Hello World!", stripper.getText(saved).trim());
		}
	}

	@Test
	public void sentencesBreakAtEndPunctuationHeadingsAndPages() throws Exception
	{
		Map<Integer, String> sentences = new DocumentMapping(FileUtils.openDocument(TestInputs.pdf(tmp.getRoot()).getPath())).extractSentences();

		List<String> expected = new ArrayList<String>();
		expected.add("Introduction to Indexing");
		expected.addAll(List.of(TestInputs.INTRODUCTION));
		expected.add("Ranking Methods");
		expected.addAll(List.of(TestInputs.METHODS));
		assertEquals(expected, new ArrayList<String>(sentences.values()));
		// Key 5 is skipped: the last INTRODUCTION sentence is 4 and the second heading is 6.
		assertEquals(List.of(0, 1, 2, 3, 4, 6, 7, 8, 9, 10), new ArrayList<Integer>(sentences.keySet()));

		assertTrue(DocumentMapping.significantString("Methods"));
		assertTrue(DocumentMapping.significantString("a1b2c3d4e5"));
		assertFalse(DocumentMapping.significantString("Hi!"));
		assertFalse(DocumentMapping.significantString("ab 1234567890"));
		assertFalse(DocumentMapping.significantString(""));
	}

	@Test
	public void blankFirstPageHasNoFirstCharacter() throws Exception
	{
		File blankFirst = new File(tmp.getRoot(), "blank-first.pdf");
		try(PDDocument doc = Loader.loadPDF(TestInputs.pdf(tmp.getRoot())))
		{
			doc.getPages().insertBefore(new PDPage(), doc.getPage(0));
			doc.save(blankFirst);
		}
		DocumentMapping map = new DocumentMapping(FileUtils.openDocument(blankFirst.getPath()));
		assertNull(map.getChar(0));
		assertEquals("I", map.getChar(1).toString());
	}

	@Test
	public void missingInputIsNamed()
	{
		String missing = new File(tmp.getRoot(), "missing.pdf").getPath();
		try
		{
			FileUtils.openDocument(missing);
			// Reached only if no exception was thrown, which fails the test.
			assertTrue(false);
		}
		catch(RuntimeException e)
		{
			// Both readers must report the path in the same message; DocumentUtils builds it as
			// the path followed by " file access error.".
			assertEquals(missing + " file access error.", e.getMessage());
		}
		try
		{
			DocumentUtils.readFile(missing);
			assertTrue(false);
		}
		catch(RuntimeException e)
		{
			assertEquals(missing + " file access error.", e.getMessage());
		}
	}
}
