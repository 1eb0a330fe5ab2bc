// Stand-in for the outside PDF library's font, on a PDFBox font.
package org.melvilin.documents.contents.fonts;

import org.apache.pdfbox.pdmodel.font.PDFont;

public class Font {
	private final PDFont pdFont;

	public Font(PDFont pdFont) {
		this.pdFont = pdFont;
	}

	public PDFont getPdFont() {
		return pdFont;
	}

	public String getName() {
		return pdFont.getName();
	}
}
