// Stand-in for the outside PDF library's PDF file, on Apache PDFBox.
package org.melvilin.files;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.melvilin.bytes.Buffer;
import org.melvilin.bytes.OutputStream;
import org.melvilin.documents.Document;

public class File {
	private final String path;
	private final Document document;

	public File(Buffer buffer) {
		this(null, buffer.getData());
	}

	public File(String path) {
		this(path, readAll(path));
	}

	private File(String path, byte[] data) {
		this.path = path;
		try {
			document = new Document(this, Loader.loadPDF(data));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static byte[] readAll(String path) {
		try {
			return java.nio.file.Files.readAllBytes(java.nio.file.Path.of(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Document getDocument() {
		return document;
	}

	public String getPath() {
		return path;
	}

	public void close() throws IOException {
		document.getPdDocument().close();
	}

	/**
	 * The mode is ignored here and in the other save, since PDFBox writes the whole file, while in
	 * the library the mode chooses how the file is written.
	 */
	public void save(java.io.File file, SerializationModeEnum mode) throws IOException {
		document.getPdDocument().save(file);
	}

	public void save(OutputStream out, SerializationModeEnum mode) {
		try {
			document.getPdDocument().save(out.getStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
