// Stand-in for the outside PDF library's page, on Apache PDFBox.
package org.melvilin.documents;

import org.apache.pdfbox.pdmodel.PDPage;

public class Page {
	private final Document document;
	private final PDPage pdPage;

	/** A new blank page of the document, not yet in its page list. */
	public Page(Document document) {
		this(document, new PDPage());
	}

	Page(Document document, PDPage pdPage) {
		this.document = document;
		this.pdPage = pdPage;
	}

	public Document getDocument() {
		return document;
	}

	public PDPage getPdPage() {
		return pdPage;
	}
}
