// Stand-in for the outside PDF library's document, on Apache PDFBox: its pages as a list.
package org.melvilin.documents;

import java.util.AbstractList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.melvilin.files.File;

public class Document {
	private final File file;
	private final PDDocument pdDocument;

	public Document(File file, PDDocument pdDocument) {
		this.file = file;
		this.pdDocument = pdDocument;
	}

	public File getFile() {
		return file;
	}

	public PDDocument getPdDocument() {
		return pdDocument;
	}

	public List<Page> getPages() {
		final PDPageTree tree = pdDocument.getPages();
		return new AbstractList<Page>() {
			public Page get(int index) {
				return new Page(Document.this, tree.get(index));
			}

			public int size() {
				return tree.getCount();
			}

			public void add(int index, Page page) {
				if (index == size()) {
					tree.add(page.getPdPage());
				} else {
					tree.insertBefore(page.getPdPage(), tree.get(index));
				}
			}
		};
	}
}
