/*
 * Draws the PDF that the summarizer and PDF tests read, so every run uses the same text and
 * layout. pdf saves two pages built by page, and INTRODUCTION and METHODS list the body sentences
 * of each page as whole sentences, the way extraction is expected to rejoin them.
 */
package org.selravex;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName;

/**
 * Inputs that the tests draw themselves.
 */
public class TestInputs
{
	/**
	 * Each entry must match the words drawn on page one when its line breaks are joined with a
	 * space; tests compare extracted sentences with these strings, so a change to a drawn line
	 * needs the same change here.
	 */
	public static final String[] INTRODUCTION = {
		"Random indexing builds word vectors from the text of a document.",
		"Each word gets a sparse index vector with a few random signs.",
		"The context vector of a word sums the index vectors of its neighbours in a small window.",
		"Sentence vectors are the sums of the vectors of their words."};

	public static final String[] METHODS = {
		"PageRank ranks the sentences of the document in a graph of sentence vectors.",
		"Similar sentences share their weight along the edges of the graph.",
		"The best sentences form the summary of the document.",
		"A highlighted copy shows the summary to the reader."};

	/**
	 * Two pages, each a 16 pt heading of several words over 11 pt body lines; sentences run on across lines.
	 */
	public static File pdf(File dir) throws IOException
	{
		// The name is fixed, so a second call in the same folder overwrites the file.
		File file = new File(dir, "sections.pdf");
		try(PDDocument doc = new PDDocument())
		{
			page(doc, "Introduction to Indexing", "Random indexing builds word vectors from the text of a document. Each word",
					"gets a sparse index vector with a few random signs. The context vector of a word",
					"sums the index vectors of its neighbours in a small window.",
					"Sentence vectors are the sums of the vectors of their words.");
			page(doc, "Ranking Methods", "PageRank ranks the sentences of the document in a graph of sentence vectors.",
					"Similar sentences share their weight along the edges of the graph. The best",
					"sentences form the summary of the document. A highlighted copy shows the",
					"summary to the reader.");
			doc.save(file);
		}
		return file;
	}

	private static void page(PDDocument doc, String heading, String... lines) throws IOException
	{
		PDPage page = new PDPage();
		doc.addPage(page);
		try(PDPageContentStream cs = new PDPageContentStream(doc, page))
		{
			float y = 720;
			cs.beginText();
			cs.setFont(new PDType1Font(FontName.HELVETICA_BOLD), 16);
			cs.newLineAtOffset(72, y);
			cs.showText(heading);
			cs.endText();
			y -= 28;
			for(String line : lines)
			{
				cs.beginText();
				cs.setFont(new PDType1Font(FontName.HELVETICA), 11);
				cs.newLineAtOffset(72, y);
				cs.showText(line);
				cs.endText();
				y -= 14;
			}
		}
	}
}
