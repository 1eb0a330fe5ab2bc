package org.selravex.summarizer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.selravex.document.PDFDocument;
import org.selravex.document.RankedDocument;
import org.melvilin.documents.Document;
import org.lorvaria.DocumentMapping;
import org.lorvaria.FileUtils;
import org.lorvaria.PDFHighlighter;

/**
 * Class for summarizing a PDF document. The summary sentences
 * are highlighted in the PDF document.
 *
 */
public class PDFSummarizer extends SelraVex
{
	public PDFSummarizer() 
	{
		super();
	}

	public PDFSummarizer(Settings s)
	{
		super(s);
	}

	/**
	 * Annotates a PDF from a path.
	 * @param path the path to the PDF document.
	 * @param out the output stream where the PDF document is written to
	 * @param sumLevel
	 */
	public void annotate(String path, OutputStream out, double sumLevel)
	{
		// Opens the PDF, highlights the summary, writes it to out, and then closes out. The caller
		// must not use the stream afterwards.
		Document doc = FileUtils.openDocument(path);
		DocumentMapping map = new DocumentMapping(doc);
		
		annotate(map, sumLevel);
		
		FileUtils.savePDF(doc, out);

		try 
		{
			// An error on flush or close is passed on to the caller unchecked.
			out.flush();
			out.close();
		} 
		catch (IOException e) 
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Highlights the given summary sentences in a PDFDocument.
	 * @param doc
	 * @param summaryIndices the indices of the summary sentences
	 */
	public void annotate(PDFDocument doc,List<Integer> summaryIndices)
	{
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		//adjust indices to PDFBox indices
		for(Integer i : summaryIndices)
		{
			// Each summary index must be a valid position in doc.getIndices(), which maps sentence
			// order to the highlighter's indices.
			indices.add(doc.getIndices().get(i.intValue()));
		}
		
		PDFHighlighter.highlight(doc.getMap(), indices);
	}

	/**
	 * Annotates a document mapping instance so that 
	 * sumLevel of the document text will be summarized.
	 * @param map
	 * @param sumLevel the fraction of the text to be summarized
	 */
	public void annotate(DocumentMapping map, double sumLevel)
	{
		PDFDocument doc = new PDFDocument(map.getDocument());

		RankedDocument rDoc = rank(doc);

		// sumLevel is the fraction of sentences to keep, for example 0.1 for 10%.
		ArrayList<Integer> sum = getSummaryIndices(rDoc, sumLevel);

		annotate(doc, sum);
	}

	public ArrayList<String> getSentences(DocumentMapping map, List<Integer> sentenceIndices)
	{
		Map<Integer,String> sentMap = map.extractSentences();

		ArrayList<String> sentences = new ArrayList<String>();

		for(Integer i : sentenceIndices)
		{
			// An index missing from the map adds null. StringBuilder then writes it as "null" in
			// buildHTML.
			sentences.add(sentMap.get(i));
		}
		return sentences;
	}

	public String buildHTML(List<String> sentences)
	{
		StringBuilder html = new StringBuilder();
		for(String sentence : sentences)
		{
			html.append("<p>").append(sentence).append("</p>\n");
		}
		return html.toString();
	}

	public static void main(String[] args) 
	{
		String path = "coling12.pdf";
		
		PDFDocument pDoc = PDFDocument.open(path);

		PDFSummarizer sum = new PDFSummarizer();
		
		RankedDocument rDoc = sum.rank(pDoc);
		
		ArrayList<Integer> sumi = sum.getSummaryIndices(rDoc, 0.1);
		
		sum.annotate(pDoc, sumi);
		
		for(Integer i : sumi)
		{
		}
		
		System.out.println(pDoc.getText());
		
		pDoc.save("out.pdf");
	}
}
