/*
 * Arranges a PDFDocument's sentences into a hierarchy by font size and presents one level at a
 * time as a document. buildHierarchy inserts each significant sentence key in map order, and
 * compareNodes nests smaller text under larger text. After setCurrentLevel, getSentences narrows
 * the wrapped document to that level's childless children. getWords and getSentence then read the
 * narrowed document, so they depend on getSentences having been called for the same level.
 */
package org.selravex.document;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.melvilin.documents.contents.TextChar;
import org.lorvaria.DocumentMapping;

public class PDFHierarchy extends HierarchicalDocument {

    private PDFDocument document;
    /**
     * Untouched copy taken at construction; it is the only source of text for sentences that an
     * earlier level's narrowing removed.
     */
    private HashMap<Integer,String> original;

    public PDFHierarchy(PDFDocument doc) {
        super();
        this.document = doc;
        original = new HashMap<Integer,String>();
        for(Map.Entry<Integer,String> ent : document.getSentenceMap().entrySet()) {
            original.put(ent.getKey(), ent.getValue());
        }
    }

    /**
     * {@code n1} is current level
     * {@code n2} is new node
     */
    @Override
    protected int compareNodes(Node n1, Node n2) {

        // Each node's id is looked up as a character in the mapping, and only that character's
        // font size decides the result.
        TextChar currentTc = document.getMap().getChar(n1.getId());
        TextChar tc = document.getMap().getChar(n2.getId());

        double currentFontSize = currentTc.getStyle().getFontSize();
        double newFontSize = tc.getStyle().getFontSize();
        String currentFontName = currentTc.getStyle().getFont().getName();
        String newFontName = tc.getStyle().getFont().getName();

        if (newFontSize == currentFontSize) {
            return 0;
        } else if (newFontSize > currentFontSize) {
            return 1;
        } else if (newFontSize < currentFontSize) {
            return -1;
        } else {
            // Reached only when a size is NaN, since all three comparisons are then false; the
            // result is 0, which places the node as a sibling.
            System.err.println("Warning");
        }

        return 0;
    }

    @Override
    public void buildHierarchy() {

        LinkedHashMap<Integer, String> sentences = document.getSentenceMap();

        for (Map.Entry<Integer, String> ent : sentences.entrySet()) {

            // Each call inserts every qualifying key again; the tree is not reset first.
            String sent = sentences.get(ent.getKey());

            if (sent != null) {
                if (DocumentMapping.significantString(sent)) {
                    insert(ent.getKey());
                }
            }

        }
    }

    public ArrayList<Integer> extractHeaders() {
        buildHierarchy();

        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>\n");

        boolean snip = false;

        htmlBuilder.append("</html>\n");
        PrintWriter pw = null;

        try {
            pw = new PrintWriter("htmltest.html");
        } catch (FileNotFoundException e) {

            throw new RuntimeException("htmltest.html file access error.", e);
        }
        pw.print(htmlBuilder.toString());
        pw.flush();
        pw.close();

        return null;
    }

    public String[][] getSentences() {
        // Needs a current level, set by insertion or setCurrentLevel. Children that have their own
        // children, such as subheadings, are left out.
        List<Node> leaves = getCurrentLevel().getChildren();
        HashMap<Integer,String> leafSentences = new HashMap<Integer,String>();
        for(Node n : leaves) {
            if(n.getChildren().isEmpty()) {
                leafSentences.put(n.getId(), original.get(n.getId()));
            }
        }
        // Text comes from original, because the document's map is replaced here with the current
        // level's leaves; its sentences, words and indices are then recomputed from them.
        document.getSentenceMap().clear();
        for(Node n : leaves) {
            if(n.getChildren().isEmpty()) {
                document.getSentenceMap().put(n.getId(), leafSentences.get(n.getId()));
            }
        }
        document.initSentences();
        document.initIndices();
        return document.getSentences();
    }

    public ArrayList<String> getWords() {
        return document.getWords();
    }

    public String getText() {
        return null;
    }
    
    public String getSentence(int index) {
        return document.getSentence(index);
    }

}
