package org.lorvaria;

import java.io.OutputStream;
import java.util.List;

import org.melvilin.documents.Document;

public class XMLConvertHighlight {
	
	public static void buildAnnotation(String path, List<Integer> sentences, OutputStream out) {
		
	}
	public static void buildAnnotation(String file) {
		
		
		System.out.println("Opening file...");
		Document doc = FileUtils.openDocument(file);
		
		System.out.println("Mapping file...");
		new DocumentMapping(doc);
		
		System.out.println("Extracting sentences...");
		
	}

	public static void main(String[] args) {

		String file = "coling12.pdf";
		buildAnnotation(file);
		
		System.out.println("Done!");
	}

}
