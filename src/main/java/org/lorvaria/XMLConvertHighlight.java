package org.lorvaria;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.melvilin.documents.Document;

public class XMLConvertHighlight {
	
	public static void buildAnnotation(String path, List<Integer> sentences, OutputStream out) {
		Document doc = FileUtils.openDocument(path);
		PDFHighlighter.highlight(new DocumentMapping(doc), sentences);
		FileUtils.savePDF(doc, out);
	}
	public static void buildAnnotation(String file) {
		
		
		System.out.println("Opening file...");
		Document doc = FileUtils.openDocument(file);
		
		System.out.println("Mapping file...");
		DocumentMapping map = new DocumentMapping(doc);
		
		System.out.println("Extracting sentences...");
		for (Map.Entry<Integer, String> sentence : map.extractSentences().entrySet()) {
			System.out.println(sentence.getKey() + ": " + sentence.getValue());
		}
	}

	public static void main(String[] args) {

		String file = "coling12.pdf";
		buildAnnotation(file);
		
		System.out.println("Done!");
	}

}
