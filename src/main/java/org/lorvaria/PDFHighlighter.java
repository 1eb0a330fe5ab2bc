/*
 * Marks chosen sentences of a DocumentMapping with highlight annotations and can prepend a page of
 * text. highlight repeats the mapping's unsorted extraction and character count, so each character
 * gets the id the mapping assigned, then gathers per-line rectangles of selected characters into
 * one highlight annotation per page.
 */
package org.lorvaria;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.melvilin.documents.Document;
import org.melvilin.documents.Page;
import org.melvilin.documents.contents.ITextString;
import org.melvilin.documents.contents.TextChar;
import org.melvilin.documents.contents.composition.PrimitiveComposer;
import org.melvilin.documents.contents.fonts.StandardType1Font;
import org.melvilin.documents.interaction.annotations.TextMarkup;
import org.melvilin.tools.TextExtractor;
import org.melvilin.util.math.geom.Quad;

/**
 * Highlights the sentences of a DocumentMapping corresponding to given sentence numbers
 * by adding highlight annotations to the document's pages.
 */
public class PDFHighlighter {
	public static void highlight(DocumentMapping doc, Collection<Integer> indices) {
		// Counted across all pages like the mapping's ids, starting at 1 after the first
		// increment.
		Integer charId = 0;
		for(Page page : doc.getDocument().getPages()) {
			List<Quad> highlightQuads = new ArrayList<Quad>(); // new quads for this page
			TextExtractor extractor = new TextExtractor();
    		extractor.setSorted(false);
			List textStrings = extractor.extract(page).get(null);
    		for(Object o : textStrings) {
    			if (o instanceof ITextString && ((ITextString) o).getTextChars().size() > 0) {
    				ITextString textString = (ITextString) o;
    				Rectangle2D textBox = null;
    				for(TextChar textChar : textString.getTextChars()) {
    					charId++;
    					if (indices.contains(doc.getCharSentenceMap().get(charId))) {
    						Rectangle2D textCharBox = textChar.getBox();
    						
    						if (textBox == null) {
    							textBox = (Rectangle2D) textCharBox.clone();
    						} else {
    							// A character whose Y lies past the box's maximum Y starts a new
    							// line: the finished box becomes a quad and a fresh box begins;
    							// otherwise the box grows to cover the character.
    							if(textCharBox.getY() > textBox.getMaxY()) {
    								highlightQuads.add(Quad.get(textBox));
    								textBox = (Rectangle2D) textCharBox.clone();
    							} else {
    								textBox.add(textCharBox);
    							}
    						}
    					}
    				}
    				// Each text string flushes its own last box, so boxes never merge across
    				// strings.
    				if (textBox != null) highlightQuads.add(Quad.get(textBox));
    			}
    		}
			
			if(!highlightQuads.isEmpty()) new TextMarkup(page, null, TextMarkup.MarkupTypeEnum.Highlight, highlightQuads);
		}
	} 
	
	/**
	 * Inserts a new first page with text; run highlight beforehand, as its character count starts
	 * at the first page.
	 */
	public static void addMeta(Document document) {
		Page page = new Page(document);
		document.getPages().add(0, page);
		PrimitiveComposer composer = new PrimitiveComposer(page);
	
		// Setting the text font!
		composer.setFont(new StandardType1Font(document,
			StandardType1Font.FamilyEnum.Courier,
			true,
			false),
			32);
	
		// Writing some text!
		composer.showText("Hello World!",
		new Point2D.Double(32,48));
	
		composer.flush();
	}
}
