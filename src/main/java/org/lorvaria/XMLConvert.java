package org.lorvaria;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.melvilin.bytes.Buffer;
import org.melvilin.documents.Document;
import org.melvilin.documents.Page;
import org.melvilin.documents.contents.ITextString;
import org.melvilin.tools.TextExtractor;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLConvert {
	
	private static final Double LINE_SPACE = 10d;
	private static final Double X_SPACE = 1d;
	
	public static void tagSentences(InputStream in, final StringBuilder result) {	
		result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		try {
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			
			DefaultHandler handler = new DefaultHandler() {
				
				boolean p = false;
				boolean text = false;
				boolean ch = false;
				boolean s = false;
				boolean h = false;
				boolean numTb = false;
				boolean tb = false;
				int id = 0;
				
				public String getResult() {
					return result.toString();
				}
				
				public void startElement(String uri, String localName,String qName, 
		                Attributes attributes) throws SAXException {
					result.append("<").append(qName).append(">");
					if(qName.equalsIgnoreCase("H")) {
						h = true;
					} if(qName.equalsIgnoreCase("tb_id")) {
						tb = true;
					} if(qName.equalsIgnoreCase("P")) {
						p = true;
					} if (qName.equalsIgnoreCase("CHAPTER")) {
						ch = true;
					} if (qName.equalsIgnoreCase("TEXT")) {
						text = true;
						
					} if (qName.equalsIgnoreCase("num_textbox")) {
						numTb = true;
					} 
				}
				public void endElement(String uri, String localName, String qName) throws SAXException {
					result.append("</").append(qName).append(">");
				}
				public void characters(char[] chars, int start, int length) throws SAXException {
					
					String string = new String(chars, start, length);
					string = XMLConvert.filter(string);
					
					if (p) {
						p = false;
						s = false;
					}
					
					
					
					if (text && !tb) {
						if (!s) {
							Pattern p = Pattern.compile("^[A-Z]");
							Matcher m = p.matcher(string);
							if (m.find()) {
								id++;
							}
							s = true;
						}
						result.append("<s><id>" + id + "</id>");
						
						Pattern p = Pattern.compile("\\. ([A-Z])");
						Matcher m = p.matcher(string);
						if (m.find()) {
							id++;
							string = string.replaceAll("\\. ([A-Z])", ". </str></s> <s><id>"+ id +"</id><str>$1");
						}
						
						
						
						string = string.replaceAll("[.][ ]$", ".");
						if(string.endsWith(".")){
							id++;
							s = false;
						}
						
						text = false;
						result.append("<str>").append(string).append("</str>");
						result.append("</s>");
					}
					
					if (tb) {
						// NUMMER ÄNDRAS EJ!
						tb = false;
						result.append(string);
					}
					
					
					if (ch) {
						s = false;
						ch = false;
					}
					
					
					if (numTb) {
						result.append(string);
					}
					
				}
			};
			
			
			try {
				saxParser.parse(in, handler);
			} catch (IOException e) {
				System.err.println("--- ERROR IO CONVERT TAG SENTENCES ---");
				System.err.println(result);
				e.printStackTrace();
			}
		
		} catch (ParserConfigurationException e1) {
			System.err.println("--- ERROR CONFIG CONVERT TAG SENTENCES ---");
			System.err.println(result);
			e1.printStackTrace();
		} catch (SAXException e1) {
			System.err.println("--- ERROR SAX CONVERT TAG SENTENCES ---");
			System.err.println(result);
			e1.printStackTrace();
		}
		
	}
	
	public static String filter(String str) {
		String string = str;
		string = string.replaceAll("&", "&amp;");
		string = string.replaceAll("<", "&lt;");
		string = string.replaceAll(">", "&gt;");
		string = string.replaceAll("\"", "&quot;");
		string = string.replaceAll("'", "&apos;");
		string = string.replaceAll("[\u0001]", "_");
		return string;
	}

	public static void buildXml(Document document, StringBuilder builder) {
		
		// hashmaps for figuring out common attributes
		HashMap<Integer, Integer> sizeCounts = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> marginXCounts = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> lineSpaceCounts = new HashMap<Integer, Integer>();
		LinkedList<LinkedList<Rectangle2D>> pageRects = new LinkedList<LinkedList<Rectangle2D>>();
		
		// get the text strings
		TextExtractor extractor = new TextExtractor();
		extractor.setSorted(false);
		for (Page page : document.getPages()) {				
			List textStrings = extractor.extract(page).get(null);
		
			// some helper variables
			int prevPosY = 0;
			Integer width = 0;
			int height;
			int initialY = 0;
			int initialX = 0;
			
			ITextString prevTextString = null;
			LinkedList<Rectangle2D> rects = new LinkedList<Rectangle2D>();
			for (Object o : textStrings) {
				if (o instanceof ITextString) {
					ITextString textString = (ITextString)o;
					Rectangle2D textStringBox = textString.getBox();
					
					// some initializations
					if(prevTextString == null) {
						prevTextString = textString;
					} if (initialY == 0) {
						initialY = (int) textStringBox.getY();
					}
					
					// textbox dimension detection
					int x = (int) textString.getBox().getX();
					int w = (int) textString.getBox().getWidth();
					if (w > width) width = w;
					
					if(initialX == 0)
						initialX = x;
					
					if (x != initialX || textString.getTextChars().get(0).getStyle().getFontSize() != prevTextString.getTextChars().get(0).getStyle().getFontSize()) {
						Rectangle rect = new Rectangle();
						height = (int) (prevTextString.getBox().getY() - initialY + prevTextString.getBox().getHeight());
						if(height == 0) height = (int) textStringBox.getHeight();
						rect.setBounds(initialX, initialY, width, height);
						rects.add(rect);
						initialY = (int) textStringBox.getY();
						initialX = (int) textStringBox.getX();
						width = 0;
					}			
					
					prevTextString = textString;
					
					// counts the frequence of each font size
					Integer fontsize = new Integer((int) textString.getTextChars().get(0).getStyle().getFontSize());
					if (sizeCounts.containsKey(fontsize)) {
						Integer current = sizeCounts.get(fontsize);
						sizeCounts.put(fontsize, new Integer(current.intValue() + 1));
					} else {
						sizeCounts.put(fontsize, new Integer(1));
					}
					
					// counts the frequence of each margin-X start position
					Integer marginX = (int) textStringBox.getX();
					if (marginXCounts.containsKey(marginX)) {
						Integer current = marginXCounts.get(marginX);
						marginXCounts.put(marginX, new Integer(current.intValue() + 1));
					} else {
						marginXCounts.put(marginX, new Integer(1));
					}
					
					int posY = (int) textStringBox.getY();
					Integer lineSpace = null;
					// counts the frequence of each line space
					if (prevPosY != posY) {
						
						lineSpace = new Integer(posY - prevPosY);
						
						prevPosY = posY;
					}
					
					if (lineSpace != null) {
						if (lineSpaceCounts.containsKey(lineSpace)) {
							Integer current = lineSpaceCounts.get(lineSpace);
							lineSpaceCounts.put(lineSpace, new Integer(current.intValue() + 1));
						} else {
							lineSpaceCounts.put(lineSpace, new Integer(1));
						}
					}
				}
			}
			pageRects.add(rects);
		}
		
		// common font size
		List<HashMap.Entry<Integer, Integer>> sizeEntries = new ArrayList<HashMap.Entry<Integer, Integer>>(sizeCounts.entrySet());
		Collections.sort(sizeEntries, new HashMapSorter());
		Collections.reverse(sizeEntries);
		
		// common margin-X position
		List<HashMap.Entry<Integer, Integer>> marginXEntries = new ArrayList<HashMap.Entry<Integer, Integer>>(marginXCounts.entrySet());
		Collections.sort(marginXEntries, new HashMapSorter());
		Collections.reverse(marginXEntries);
		
		// common line space
		List<HashMap.Entry<Integer, Integer>> lineSpaceEntries = new ArrayList<HashMap.Entry<Integer, Integer>>(lineSpaceCounts.entrySet());
		Collections.sort(lineSpaceEntries, new HashMapSorter());
		Collections.reverse(lineSpaceEntries);
		
		// basic attributes of the normal text
		int mostCommonFontSize = sizeEntries.get(0).getKey().intValue();
		int mostCommonLineSpace = lineSpaceEntries.get(0).getKey().intValue();
		int mostCommonMarginX = marginXEntries.get(0).getKey().intValue();
		
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		builder.append("<document>\n");
		builder.append("<content>\n");
		
		// section-/paragraph-open flag
		boolean pOpen = false;
		boolean cOpen = false;
		boolean tOpen = false;
		boolean hOpen = false;
		
		int tbId = 0;
		
		for (int i = 0; i < document.getPages().size(); i++) {
			Page page = document.getPages().get(i);
			
			extractor = new TextExtractor();
			extractor.setSorted(false);
			List textStrings = extractor.extract(page).get(null);
			
			// some helper variables
			Double prevPosY = 0.0d;
			Double prevPosX = 0.0d;
			int prevFontSize = 0;
			int beganP = 0;
			Integer tempX = null;
			Integer tempY = null;
			Integer currentNoCol = 2;
			Integer prevNoCol = 2;
			
			String tempSegment = null;
			
			ITextString prevString = null;
			ArrayList<ITextString> lineSpaceElements = new ArrayList<ITextString>();
			for (Object o : textStrings) {
				if (o instanceof ITextString) {
					ITextString textString = (ITextString)o;
					if(textString.getTextChars().size() > 0) {
						
						tbId++;
						
						// first, declare some helper variables
						if(prevString == null) prevString = textString;
						
						Integer fontsize = new Integer((int) textString.getTextChars().get(0).getStyle().getFontSize());
						Rectangle2D textStringBox = textString.getBox();
						Double posY = textStringBox.getY();
						Double posX = textStringBox.getX();
						double xDist = textStringBox.getX() - prevString.getBox().getMaxX();
						
						prevString = textString;
						prevPosX = posX;
						
						// for adding a new line if line space > 10
						Double lineSpace = 0d;
						if (prevPosY != posY) {
							lineSpace = posY - prevPosY;
							prevPosY = posY;
						}
						
						String text = textString.getText();
						text = filter(text);
						
						if (xDist > X_SPACE) text = " " + text;
						if (lineSpace > LINE_SPACE) text = "<br></br>\n" + text;
						
						if (fontsize == prevFontSize) {
							builder.append("<text><tb_id>" + tbId + "</tb_id>" + text + "</text>");
						} else if (fontsize < prevFontSize) {
							if (hOpen) {
								builder.append("</h>\n");
								builder.append("<p>");
								pOpen = true;
								hOpen = false;
							}
							builder.append("<text><tb_id>" + tbId + "</tb_id>" + text + "</text>");
						} else if (fontsize > prevFontSize) {
							if (fontsize > mostCommonFontSize) {
								if (cOpen) {
									// close open stuff
									if (pOpen) {
										pOpen = false;
										builder.append("</p>\n");
									}
									if (hOpen) {
										builder.append("</h>");
										hOpen = false;
									}
									builder.append("</chapter>");
									cOpen = false;
								}
								
							} else {
								builder.append("<text><tb_id>" + tbId + "</tb_id>" + text + "</text>");
							}
							if (!cOpen) {
								cOpen = true;
								builder.append("\n<chapter>");
								builder.append("<h>");
								hOpen = true;
								builder.append("<text><tb_id>" + tbId + "</tb_id>").append(text).append("</text>");
								tOpen = false;
							}
						}
						
						prevFontSize = fontsize;
						
					}
				}
			}
		}
		
		if (hOpen) builder.append("</h>");
		if (pOpen) builder.append("</p>");
		// close chapter if open
		if (cOpen) builder.append("</chapter>");
		builder.append("</content>");
		builder.append("<num_textbox>" + tbId + "</num_textbox>");
		builder.append("</document>");
		
		
	}

	public static void buildXmlPDF(String pdfInPath, StringBuilder outXml) {
		
		// get the pdf-file from a web resource or local path
		URL url = null;
		try {
			if (pdfInPath.startsWith("http://")) {
				url = new URL(pdfInPath);
			} else {
				url = new File(pdfInPath).toURI().toURL();
			}
		} catch (Exception e) {
			System.err.println("Path error...");
			e.printStackTrace();
		}
		
		// open pdf-file resource
		org.melvilin.files.File file;
		try {
			try (InputStream in = url.openStream()) {
				file = new org.melvilin.files.File(new Buffer(in));
			}
		} catch (Exception e) {
			throw new RuntimeException(url.getPath() + " file access error.", e);
		}
	    
		// get the pdf as a Document object
	    Document document = file.getDocument();
	    
	    buildXml(document, outXml);
	}
	
	public static void buildXmlPDF(ByteArrayInputStream inputData, StringBuilder outXml) {
		
		org.melvilin.files.File file = new org.melvilin.files.File(new Buffer(inputData));
		
	    Document document = file.getDocument();
	    
	    buildXml(document, outXml);
	}

	public static void buildXmlText(String text, StringBuilder builder) {
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		builder.append("<document>\n");
		builder.append("<content><chapter><p>\n");
		String[] lines = text.split("\n");
		for (String line : lines) {
			builder.append("<text>").append(line).append("</text>");
		}
		builder.append("</p></chapter></content>\n");
		builder.append("</document>\n");
	}
	
	public static InputStream getInputStream(String data) {
		try {
			return new ByteArrayInputStream(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			System.err.println("Encoding Error...");
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static class HashMapSorter implements Comparator  {
		
		// for sorting the hashmaps
		public int compare(Object o1, Object o2) {
			Map.Entry e1 = (Map.Entry) o1;
			Map.Entry e2 = (Map.Entry) o2;
			return ((Comparable) e1.getValue()).compareTo(e2.getValue());
		}
		
	}

	public static void main(String[] args) {
		
		String file = args.length > 0 ? args[0] : "http://docs.example/papers/sample.pdf";

		System.out.println("-- XMLConvert v0.1 --");
		System.out.println("Converting " + file + "...");
		StringBuilder xml = new StringBuilder();
		buildXmlPDF(file, xml);
		
		System.out.println("Tagging " + file + "...");
		StringBuilder xmlTagged = new StringBuilder();
		InputStream bais = getInputStream(xml.toString());
		tagSentences(bais, xmlTagged);
		 
		PrintWriter pw = null;
		try {
			pw = new PrintWriter("out.xml");
		} catch (FileNotFoundException e) {
			throw new RuntimeException("out.xml file access error.", e);
		}
		pw.println(xmlTagged);
		pw.flush();
		pw.close();
		
		System.out.println("Done!");
	}

}
