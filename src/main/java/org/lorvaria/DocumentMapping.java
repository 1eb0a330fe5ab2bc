/*
 * Splits a PDF document's text into numbered sentences and keeps maps in both directions between
 * character ids and sentence ids. The constructor extracts each page's characters unsorted,
 * numbers them from 1, and decides where sentences start from punctuation, line breaks and font
 * changes; every page end also closes a sentence. extractSentences and getChar read these maps,
 * which line up only while extraction repeats the constructor's character order.
 */
package org.lorvaria;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.melvilin.documents.Document;
import org.melvilin.documents.Page;
import org.melvilin.documents.contents.ITextString;
import org.melvilin.documents.contents.TextChar;
import org.melvilin.tools.TextExtractor;

public class DocumentMapping {
	/**
	 * Matches end punctuation, whitespace, then a capital (including Å, Ä, Ö) or digit; the buffer
	 * "end. T" matches once the T arrives, so the T opens the new sentence.
	 */
	private final String SENTENCE_BREAK = "[!.?:][\\s\n]+[A-ZÅÄÖ0-9]";
	private Document document;
	
	/**
	 * Every extracted character in order; the character with id n sits at index n - 1.
	 */
	ArrayList<TextChar> pdfChars = new ArrayList<TextChar>();
	
	/**
	 * Maps characters (keys) to sentences (values)
	 */
	private LinkedHashMap<Integer, Integer> charSentenceMap;
	/**
	 * Maps sentences (keys) to the list of their corresponding characters (values)
	 */
	private LinkedHashMap<Integer, ArrayList<Integer>> sentenceCharMap;
	/**
	 * Orders map entries ascending by value; the values must be mutually Comparable.
	 */
	private static class HashMapSorter implements Comparator {
		@SuppressWarnings("unchecked")
		public int compare(Object o1, Object o2) {
			Map.Entry e1 = (Map.Entry) o1, e2 = (Map.Entry) o2;    
			
			return ((Comparable) e1.getValue()).compareTo(e2.getValue());
		}
	}
	/**
	 * Each page end stores the open sentence and advances the id, so sentences never span pages
	 * and a page without text still takes an id with an empty list.
	 */
	public DocumentMapping(Document doc) {
		this.document = doc;
    	int charId = 0;
    	int sentId = 0;
    	
    	StringBuilder buffer = new StringBuilder();
    	
    	charSentenceMap = new LinkedHashMap<Integer, Integer>();
    	sentenceCharMap = new LinkedHashMap<Integer, ArrayList<Integer>>();
    	ArrayList<Integer> charList = new ArrayList<Integer>();
    	
    	HashMap<Double, Integer> linediffs = new HashMap<Double, Integer>();
    	HashMap<Double, Integer> fontSizeCounts = new HashMap<Double, Integer>();
    	HashMap<String, Integer> fontNameCounts = new HashMap<String, Integer>();
    	
    	TextChar oldTc = null;
    	Pattern sentenceBreakPattern = Pattern.compile(SENTENCE_BREAK);
    	for(Page page : document.getPages()) {
    		TextExtractor extractor = new TextExtractor();
    		extractor.setSorted(false);
			List textStrings = extractor.extract(page).get(null);
    		for(Object o : textStrings) {
    			if (o instanceof ITextString && ((ITextString) o).getTextChars().size() > 0) {
    				ITextString textString = (ITextString) o;
    				for(TextChar tc : textString.getTextChars()) {
    					// Add to character array
    					pdfChars.add(tc);
    					
    					charId++;
    					// The first character is compared with itself, so it never counts as a new
    					// line or a space.
    					if (oldTc == null) {
    						oldTc = tc;
    					}
    					Double fontSize = tc.getStyle().getFontSize();
    					if (fontSizeCounts.containsKey(fontSize)) {
    						fontSizeCounts.put(fontSize, fontSizeCounts.get(fontSize) + 1);
    					} else {
    						fontSizeCounts.put(fontSize, 1);
    					}
    					
    					String fontName = tc.getStyle().getFont().getName();
    					if (fontNameCounts.containsKey(fontName)) {
    						fontNameCounts.put(fontName, fontNameCounts.get(fontName) + 1);
    					} else {
    						fontNameCounts.put(fontName, 1);
    					}
    					Double linediff = Math.abs(tc.getBox().getY() - oldTc.getBox().getY());
    					if (linediff > 0.0) {
	    					if (linediffs.containsKey(linediff)) {
	    						linediffs.put(linediff, linediffs.get(linediff) + 1);
	    					} else {
	    						linediffs.put(linediff, 1);
	    					}
    					}
    					
    					boolean newLine = linediff > 2; // new line if this character is more than 2 units vertically from the previous
    					boolean differentFontName = !tc.getStyle().getFont().getName().equals(oldTc.getStyle().getFont().getName());
    					boolean differentFontSize = tc.getStyle().getFontSize() != oldTc.getStyle().getFontSize();
    					// A gap of more than 1.0 between this left edge and the previous right
    					// edge counts as a word space.
    					boolean space = Math.abs(tc.getBox().getX() - oldTc.getBox().getMaxX()) > 1.0;
    					boolean meta = !tc.toString().matches("[A-ZÅÄÖa-zåäö0-9 !?.-_]");
    					
    					System.out.println(tc.toString()); 
    					
    					if(charList == null) {
    						charList = new ArrayList<Integer>();
    					}
    					
    					if (newLine) {
    						// The newline and space give the break pattern its whitespace when
    						// punctuation ends a line.
    						buffer.append("\n ");
    					}
    					if (space) {
    						buffer.append(" ");
    					}
    					buffer.append(tc.toString());
    					
    					// The whole buffer since the last break is searched, so the match fires as
    					// soon as the capital arrives.
    					Matcher sentenceBreakMatcher = sentenceBreakPattern.matcher(buffer.toString());
    					if (sentenceBreakMatcher.find()) {
    						// If new sentence, add current sentenceList to sentenceID and begin a new sentenceList
    						buffer = new StringBuilder();
    						// The finished list is stored under the old id first; the current
    						// character then opens the new sentence.
    						sentenceCharMap.put(sentId, charList);
    						charList = new ArrayList<Integer>();
    						sentId++;
    						charSentenceMap.put(charId, sentId);
    						charList.add(charId);
    						
    					} else if (newLine && oldTc.toString().matches("[.!?:]")) {
    						// new sentence just before newline
    						// If new sentence, add current sentenceList to sentenceID and begin a new sentenceList
    						buffer = new StringBuilder(); // end punctuation
    						sentenceCharMap.put(sentId, charList);
    						charList = new ArrayList<Integer>();
    						sentId++;
    						charSentenceMap.put(charId, sentId);
    						charList.add(charId);
    					} else if ( (differentFontName || differentFontSize) && newLine && tc.toString().matches("[A-ZÅÄÖ0-9]") ) {
    						System.out.println("HERE!");
    						// new sentence starting a new line
    						// If new sentence, add current sentenceList to sentenceID and begin a new sentenceList
    						sentenceCharMap.put(sentId, charList);
    						charList = new ArrayList<Integer>();
    						sentId++;
    						charSentenceMap.put(charId, sentId);
    						charList.add(charId);
    						buffer = new StringBuilder();
    					} else {
    						// Add current character to the current sentence
    						charSentenceMap.put(charId, sentId);
    						charList.add(charId);
    					}
    					// The previous character carries over across strings and pages, so gaps at
    					// those boundaries are measured from it.
    					oldTc = tc;
    				}
    			}
    		}
    		sentenceCharMap.put(sentId, charList);
			charList = new ArrayList<Integer>();
			sentId++;
			buffer = new StringBuilder();
    	}
    	if(!charList.isEmpty()) sentenceCharMap.put(sentId, charList);
	}
	
	public Document  getDocument() {
		return this.document;
	}
	
	/**
	 * Returns the live map from character id (from 1) to sentence id (from 0).
	 */
	public HashMap<Integer, Integer> getCharSentenceMap() {
		return this.charSentenceMap;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getSentenceCharMap() {
		return this.sentenceCharMap;
	}
	
	/**
	 * Re-extracts every page and joins consecutive characters that share a sentence id, adding a
	 * space on the constructor's 1.0 gap rule but no line breaks, and replacing the fi ligature
	 * character with "fi"; sentences with no characters get no entry.
	 */
	public LinkedHashMap<Integer, String> extractSentences() {
		LinkedHashMap<Integer, String> sentences = new LinkedHashMap<Integer, String>();
		
		int charId = 0;
		StringBuilder sentenceBuilder = new StringBuilder();
		Integer sent;
		Integer prevSent = null;
		TextChar prevChar = null;
    	for(Page page : document.getPages()) {
    		TextExtractor extractor = new TextExtractor();
    		extractor.setSorted(false);
			List textStrings = extractor.extract(page).get(null);
    		for(Object o : textStrings) {
    			if (o instanceof ITextString && ((ITextString) o).getTextChars().size() > 0) {
    				ITextString textString = (ITextString) o;
    				for(TextChar tc : textString.getTextChars()) {
    					
    					if (prevChar == null) prevChar = tc;
    					
    					
    					charId++;
    					sent = charSentenceMap.get(charId);
    					
    					// Same sentence, append text
    					if(sent.equals(prevSent)) {
    						
    						if (Math.abs(tc.getBox().getX() - prevChar.getBox().getMaxX()) > 1.0) {
    							sentenceBuilder.append(" ");
    						}
    						
    						sentenceBuilder.append(tc.toString()); 
    					} else {
    						// New sentence, save old (none before the first character) and begin anew
    						if (prevSent != null) sentences.put(prevSent, sentenceBuilder.toString().replaceAll("\ufb01", "fi"));
    						prevSent = sent;
    						sentenceBuilder = new StringBuilder(tc.toString());
    					}
    					prevChar = tc;
    				}
    			}
    		}
    		
    	}
    	// Save the last sentence
    	if (prevSent != null) {
    		sentences.put(prevSent, sentenceBuilder.toString().replaceAll("\ufb01", "fi"));
    	}
    	return sentences;
	}
	
	/**
	 * Takes a sentence id and returns its first character, or null when the id is unknown or the
	 * sentence is empty, as for a page without text.
	 */
	public TextChar getChar(int id) {
		if(!sentenceCharMap.keySet().contains(id)) return null;
		// Character ids start at 1, pdfChars indices at 0
		if(sentenceCharMap.get(id).size() > 0) return pdfChars.get(sentenceCharMap.get(id).get(0) - 1);
		
		return null;
	}
	
	/**
	 * Needs at least 5 ASCII letters making up at least half the string: "Hello, world" has 10 in
	 * 12 and passes, "Hello 1234567" has 5 in 13 and fails, and an empty string fails on the
	 * count.
	 */
	public static boolean significantString(String string) {
		Pattern p = Pattern.compile("[A-Za-z]");
		Matcher matcher = p.matcher(string);
		int count = 0;
		while(matcher.find()) count++;
	
		if (count < 5 ) return false;
		if ((double) count / string.length() < 0.5) return false;
		
		return true;
	}
}
