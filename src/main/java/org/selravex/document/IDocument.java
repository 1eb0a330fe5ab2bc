/*
 * Common view of a document: tokenized sentences, all words, raw text, and sentence by position.
 */
package org.selravex.document;

import java.util.ArrayList;

public interface IDocument {

    public String[][] getSentences();

    public ArrayList<String> getWords();

    public String getText();
    
    public String getSentence(int ix);
}
