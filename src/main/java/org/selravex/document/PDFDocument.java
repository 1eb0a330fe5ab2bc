/*
 * Wraps a parsed PDF as an IDocument. The constructor builds a DocumentMapping and copies its
 * sentences with non-null keys into sentenceMap. It then derives the lowercase token rows and flat
 * word list (initSentences) and the ascending key list (initIndices). Positions passed to
 * getSentence count through those sorted keys, while rows of getSentences follow the map's
 * insertion order.
 */
package org.selravex.document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import moj.lang.GenericTokenizer;

import org.lorvaria.DocumentMapping;
import org.lorvaria.FileUtils;

public class PDFDocument implements IDocument {

    private final DocumentMapping map;
    /**
     * Kept in insertion order; sentences, words and indices are valid only for the contents they
     * were last computed from.
     */
    private LinkedHashMap<Integer, String> sentenceMap = new LinkedHashMap<Integer, String>();
    private String[][] sentences;
    private ArrayList<String> words;
    private ArrayList<Integer> indices;

    public PDFDocument(org.melvilin.documents.Document doc) {
        map = new DocumentMapping(doc);
        populateDocument(map);
    }

    public static PDFDocument open(String path) {
        return new PDFDocument(FileUtils.openDocument(path));
    }

    public void save(String path) {
        FileUtils.savePDF(map.getDocument(), path);
    }

    private void populateDocument(org.lorvaria.DocumentMapping map) {

        System.out.println("Populating pdf document...");
        for (Map.Entry<Integer, String> s : map.extractSentences().entrySet()) {

            Pattern p = Pattern.compile("[A-Za-z]");
            Matcher matcher = p.matcher(s.getValue());
            int count = 0;
            while (matcher.find()) {
                count++;
            }

            // Entries with a null key are dropped, so their text never reaches the sentences.
            if (s.getKey() != null) {
                sentenceMap.put(s.getKey(), s.getValue());
            }
        }
        initSentences();
        initIndices();
    }

    void initSentences() {

        int numSentences = sentenceMap.size();

        this.sentences = new String[numSentences][];
        this.words = new ArrayList<String>();

        GenericTokenizer token = new GenericTokenizer();

        int counter = 0;

        for (String sent : sentenceMap.values()) {

            // Every token is lowercased in place, so the row and words hold the same lowercase
            // strings.
            String[] tokenWords = token.getWords(sent, true);

            for (int i = 0; i < tokenWords.length; i++) {

                tokenWords[i] = tokenWords[i].toLowerCase();
                words.add(tokenWords[i]);

            }

            sentences[counter] = tokenWords;
            counter++;
        }
    }

    /**
     * Sorted ascending, so position 0 is the smallest key; for keys {7, 3, 12}, getSentence(1)
     * returns the text of key 7.
     */
    void initIndices() {
        indices = new ArrayList<Integer>();
        indices.addAll(sentenceMap.keySet());
        Collections.sort(indices);
    }

    @Override
    public String[][] getSentences() {
        return sentences;
    }

    public ArrayList<Integer> getIndices() {
        return indices;
    }

    /**
     * Returns the live map; PDFHierarchy clears and refills it, then recomputes sentences, words
     * and indices from it with initSentences and initIndices.
     */
    public LinkedHashMap<Integer, String> getSentenceMap() {
        return sentenceMap;
    }

    @Override
    public ArrayList<String> getWords()
    {
        return words;
    }

    @Override
    public String getText()
    {
        StringBuilder text = new StringBuilder();
        // Joins every sentence in key order, each followed by a newline; an empty map gives "".
        for (int i = 0; i < getIndices().size(); i++) {
            String sentence = getSentence(i);
            text.append(sentence).append("\n");
        }
        return text.toString();
    }

    @Override
    public String getSentence(int index) {
        // A position past the last key throws IndexOutOfBoundsException from the list.
        return sentenceMap.get(getIndices().get(index));
    }

    public org.lorvaria.DocumentMapping getMap() {
        return map;
    }
}
