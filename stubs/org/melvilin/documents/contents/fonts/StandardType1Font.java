// Stand-in for the outside PDF library's standard Type 1 fonts, on PDFBox's standard 14 fonts.
package org.melvilin.documents.contents.fonts;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.melvilin.documents.Document;

public class StandardType1Font extends Font {
	public enum FamilyEnum {
		Courier
	}

	public StandardType1Font(Document document, FamilyEnum family, boolean bold, boolean italic) {
		super(new PDType1Font(Standard14Fonts.FontName.valueOf(
				family.name().toUpperCase() + (bold ? "_BOLD" : "") + (italic ? "_OBLIQUE" : ""))));
	}
}
