/*
 * Converts a Word .docx file into plain text and serves it through IDocument by handing every
 * accessor to a TXTDocument. open loads the package with docx4j, and extractObject walks the main
 * document part depth-first into a single StringBuilder. setText then wraps the collected text in
 * a TXTDocument. The constructor is private, so instances come only from open, which sets the text
 * before returning.
 */
package org.selravex.document;

import java.io.File;
import java.util.ArrayList;

import javax.xml.bind.JAXBElement;

import org.selravex.summarizer.SelraVex;
import org.selravex.summarizer.Settings;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.Br;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.P;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;

public class DOCXDocument implements IDocument {

        private TXTDocument txtDoc;
	/**
	 * When true, any node that is neither text nor a container is written into the text as its
	 * class name in angle brackets, which shows what the walk skipped.
	 */
	private static boolean dev = false;

	private DOCXDocument() {
		
	}

	/**
	 * Appends to target in document order and returns the whole buffer, though open reads target
	 * directly. A newline goes before each paragraph, table row or break, so two paragraphs "Hi"
	 * and "Yo" yield "\nHi\nYo".
	 */
	private static String extractObject(ContentAccessor c, StringBuilder target) {
		
		if(c instanceof P || c instanceof Tr || c instanceof Br) {
			target.append("\n");
		}
		for (Object o : c.getContent()) {

			// docx4j wraps many children, including Text runs, in JAXBElement, so the value is
			// unwrapped before testing for text or a nested container.
			if(o instanceof JAXBElement) {
                            JAXBElement jaxb = (JAXBElement) o;
				if (jaxb.getValue() instanceof Text) {
					target.append(((Text) jaxb.getValue()).getValue().toString());
				} else {
					Object potentialContentAccessor = jaxb.getValue();
					if(potentialContentAccessor instanceof ContentAccessor) {
						ContentAccessor ca = (ContentAccessor)potentialContentAccessor;
						extractObject(ca, target);
					} else {
						if(dev) {
							target.append(" <").append(potentialContentAccessor.getClass()).append("> ");
						}
					}
				}
			} else if(o instanceof ContentAccessor) {
				ContentAccessor ca = (ContentAccessor)o;
				extractObject(ca, target);
			} else if(o instanceof Br) {
				target.append("\n");
			} else if(dev) {
				target.append("<").append(o.getClass()).append(">");
			}
		}
		return target.toString();
	}
	
	/**
	 * Any load or parse failure is thrown unchecked, naming the path.
	 */
	public static DOCXDocument open(String path) {
		System.out.println("Opening docx...");
		try {
                    WordprocessingMLPackage pkg = WordprocessingMLPackage.load(new File(path));
                    MainDocumentPart mdp = pkg.getMainDocumentPart();
                    StringBuilder textBuilder = new StringBuilder();
                    extractObject(mdp,textBuilder);
                    System.out.println("Done!");
                    DOCXDocument result = new DOCXDocument();
                    // The text passed on keeps the newline written before the first paragraph.
                    result.setText(textBuilder.toString());
                    return result;
		}catch(Exception e) {
                    throw new RuntimeException(path + " file access error.", e);
		}
	}	
			
	private void setText(String text) {
            txtDoc = new TXTDocument(text);
	}
        
        @Override
	public String[][] getSentences()
        {
            return txtDoc.getSentences();
        }

        @Override
	public ArrayList<String> getWords()
        {
            return txtDoc.getWords();
        }

        @Override
	public String getText()
        {
            return txtDoc.getText();
        }
       
        @Override
        public String getSentence(int index) {
            return txtDoc.getSentence(index);
        }

	/**
	 * Demo that ranks test.docx from the working directory with stop words removed, using
	 * swe_eng_stop.txt.
	 */
	public static void main(String[] args) {
            Settings s = new Settings();
            s.setRemoveStopWords(true);
            s.setStopWordFile("swe_eng_stop.txt");
            SelraVex cs = new SelraVex(s);
            DOCXDocument doc = open("test.docx");
            System.out.println(doc.getText());
            cs.rank(doc);
	}

}
