/*
 * Abstract base for documents that are both a node hierarchy and an IDocument, with a demo of
 * summarising section by section.
 */
package org.selravex.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.selravex.summarizer.SelraVex;

public abstract class HierarchicalDocument extends Hierarchy implements IDocument {

    List<IDocument> leaves;
    
    /**
     * Builds a font-size hierarchy over a PDF. Then, for each distinct non-root parent of a leaf
     * in first-seen order, it makes that parent the current level and ranks it. PDFHierarchy
     * answers getSentences from that level's leaf children, so each pass summarises one section,
     * and the summary indices are positions within that section.
     */
    public static void main(String args[]) {
        
        org.melvilin.documents.Document doc = org.lorvaria.FileUtils.openDocument("301.pdf");
        org.selravex.document.PDFDocument pdoc = new org.selravex.document.PDFDocument(doc);
        PDFHierarchy h = new PDFHierarchy(pdoc);
        h.buildHierarchy();
        
        LinkedHashSet<Node> parents = new LinkedHashSet<Node>();
        List<Node> nodes = h.getLeaves();
        
        /* Get all the parents. */
        for(Node n : nodes) {
            if(!n.getParent().isRoot()) {
                parents.add(n.getParent());
            }
        }
        
        SelraVex cs = new SelraVex();
        HashMap<Integer,String> summarySentences = new HashMap<Integer,String>();
        
        for(Node n : parents) {
            System.out.println();
            h.setCurrentLevel(n);
            RankedDocument rdoc = cs.rank(h);
            ArrayList<Integer> sumind = cs.getSummaryIndices(rdoc, 0.3);
            for(Integer i : sumind) {
                String sentence = h.getSentence(i);
                System.out.println(sentence);
                summarySentences.put(i, sentence);
            }   
        }
    }
    
}
