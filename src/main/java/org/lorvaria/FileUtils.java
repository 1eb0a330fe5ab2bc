/*
 * Loads documents from a local path or an http URL and saves them to a file or stream in the
 * library's standard serialization mode, with load and file-save failures rethrown unchecked.
 */
package org.lorvaria;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.melvilin.bytes.Buffer;
import org.melvilin.documents.Document;
import org.melvilin.files.SerializationModeEnum;

public class FileUtils {
	public static Document openDocument(String path) {
		// Open a document (given a file path or an http URL)
		URL url = null;
		try {
			if (path.startsWith("http://")) {
				url = new URL(path);
			} else {
				url = new File(path).toURI().toURL();
			}
			try (InputStream in = url.openStream()) {
				org.melvilin.files.File file = new org.melvilin.files.File(new Buffer(in));
				System.out.println("Opened " + path);
				return file.getDocument();
			}
		} catch(Exception e) {
			// When URL construction itself failed, the message names the raw path instead.
			throw new RuntimeException((url != null ? url.getPath() : path) + " file access error.", e);
		}
	}
	
	/**
	 * An IOException is passed on unchecked, naming the path.
	 */
	public static void savePDF(Document doc, String path) {
		File outputFile = new File(path);
		try {
			doc.getFile().save(outputFile, SerializationModeEnum.Standard);
		} catch (IOException e) {
			throw new RuntimeException("PDFHighlighter couldn't save: " + path, e);
		}
	}
	
	public static void savePDF(Document doc, OutputStream out) {
		org.melvilin.bytes.OutputStream o = new org.melvilin.bytes.OutputStream(out);
		// The caller's stream is not closed here.
		doc.getFile().save(o,SerializationModeEnum.Standard);
	}
}
