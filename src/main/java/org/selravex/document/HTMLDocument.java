/*
 * Turns HTML into summarizer input: each sentence is kept both as tokens for ranking and as a copy
 * with inline markup for display. The constructor parses at once. parse walks either the whole
 * page or only the elements carrying cssClass, writing text and chosen tags into one buffer with a
 * newline after each sentence. It then splits that buffer into lines, which become
 * tokenizedSentences and withLayout at the same positions. getText returns the raw HTML, not the
 * extracted text.
 */
package org.selravex.document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import moj.lang.GenericTokenizer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Parser;
import org.jsoup.select.NodeVisitor;

public class HTMLDocument implements IDocument {

    private final String html;
    private Document doc;
    /**
     * Line i here is the same sentence as row i of tokenizedSentences, with its tags kept;
     * getSentence returns these.
     */
    private String[] withLayout;
    private String[][] tokenizedSentences;
    private ArrayList<String> words;
    /**
     * When null the whole page is read; otherwise only elements with this class and their
     * descendants are read.
     */
    private final String cssClass;

    public HTMLDocument(String html) {
        this(html, null);
    }

    public HTMLDocument(String html, String cssClass) {
        this.html = html;
        this.cssClass = cssClass;
        parse();
    }

    private void parse() {

        doc = Jsoup.parse(html);
        final GenericTokenizer tokenizer = new GenericTokenizer();
        LinkedList<Element> q = new LinkedList<>();

        if (cssClass == null) {
            q.add(doc);
        } else {
            // Matching elements are traversed one after another into the same buffer, in the order
            // jsoup returns them.
            q.addAll(doc.getElementsByClass(cssClass));
        }

        final StringBuilder sentenceBuffer = new StringBuilder();

        while (!q.isEmpty()) {
            final Element e = q.pollFirst();

            // A new visitor is made per element, so breakSentences starts true for each one.
            e.traverse(new NodeVisitor() {

                // While false, a text node is kept whole instead of being split by the tokenizer,
                // and it gets no trailing newline. li, ul, a, b and code turn it off on entry;
                // only the end of a ul, a, b or code element turns it back on.
                boolean breakSentences = true;

                @Override
                public void head(Node node, int i) {
                    if (node.nodeName().matches("br")) {
                        sentenceBuffer.append("<br> \n");
                    } else if (node.nodeName().matches("p")) {
                        sentenceBuffer.append("\n");
                    } else if (node.nodeName().matches("li")) {
                        sentenceBuffer.append("<li>");
                        breakSentences = false;
                    } else if (node.nodeName().matches("ul")) {
                        sentenceBuffer.append("<ul>");
                        breakSentences = false;
                    } else if (node.nodeName().matches("a")) {
                        breakSentences = false;
                    } else if (node.nodeName().matches("b")) {
                        /* Bold */
                        breakSentences = false;
                    } else if (node.nodeName().matches("code")) {
                        /* Inline, fixed width code */
                        breakSentences = false;
                    } else if (node.nodeName().matches("#text")) {

                        String text = node.toString();
                        text = Parser.unescapeEntities(text, true);
                        // Runs of newlines with only non-word characters between them are dropped
                        // first, then any remaining newline. After this, the buffer's newlines
                        // come only from the visitor and mark sentence ends.
                        text = text.replaceAll("\\n+[^\\w]*\\n+", "");
                        text = text.replaceAll("\n", "");

                        String[] textUnits = null;

                        if (breakSentences) {
                            textUnits = tokenizer.getSentences(text);
                        } else {
                            textUnits = new String[]{text};
                        }

                        for (String unit : textUnits) {

                            // A unit needs a word character with at least one character on each
                            // side, so "abc" is kept while "Hi" or a lone "." is not. The newline
                            // below is still added for a dropped unit.
                            if (unit.matches(".+\\w.+")) {

                                // Text directly under a heading is placed on a line of its own,
                                // wrapped in the heading tag.
                                if (node.parent().nodeName().matches("(h\\d?)")) {
                                    sentenceBuffer.append("\n<" + node.parent().nodeName() + ">" + unit + "</" + node.parent().nodeName() + ">\n");
                                } else if (node.parent().nodeName().matches("(strong)|b|i|(code)")) {
                                    sentenceBuffer.append(" <" + node.parent().nodeName() + ">" + unit + "</" + node.parent().nodeName() + ">");
                                } else if (node.parent().nodeName().matches("a")) {
                                    // Link text keeps its href, so getSentence can show the link.
                                    sentenceBuffer.append(" <" + node.parent().nodeName() + " href=" + node.parent().attr("href") + ">" + unit + "</" + node.parent().nodeName() + ">");
                                } else if (node.parent().nodeName().matches("(li)")) {
                                    sentenceBuffer.append(unit);
                                } else {
                                    sentenceBuffer.append(" ").append(unit);
                                }
                            }
                            if (breakSentences) {
                                sentenceBuffer.append("\n");
                            }

                        }
                        // The trailing newline is removed so that text from the next node, such as
                        // an inline b or a, continues the same line. The next sentence split or
                        // block tag starts a new line.
                        if (breakSentences) {
                            if (sentenceBuffer.length() > 0) {
                                if (sentenceBuffer.substring(sentenceBuffer.length() - 1, sentenceBuffer.length()).equals("\n")) {
                                    sentenceBuffer.delete(sentenceBuffer.length() - 1, sentenceBuffer.length());
                                }
                            }
                        }
                    }
                }

                public void tail(Node node, int i) {

                    if (node.nodeName().matches("ul")) {
                        breakSentences = true;
                        sentenceBuffer.append("</ul>\n");
                    } else if (node.nodeName().matches("li")) {
                        sentenceBuffer.append("</li>");
                    } else if (node.nodeName().matches("a")) {
                        breakSentences = true;
                    } else if (node.nodeName().matches("b")) {
                        breakSentences = true;
                    } else if (node.nodeName().matches("code")) {
                        /* Inline, fixed width code */
                        breakSentences = true;
                    }

                }

            });

        }

        GenericTokenizer token = new GenericTokenizer();
        ArrayList<String[]> tokenizedSentences = new ArrayList<>();
        ArrayList<String> withLayout = new ArrayList<>();

        // Empty lines, such as those left by consecutive newlines, are skipped, so sentence
        // positions count only non-empty lines.
        for (String sent : sentenceBuffer.toString().split("\n")) {

            if (sent.length() > 0) {

                String tagsStripped = sent.replaceAll("<tbr/>", "");
                // Tags are stripped only for tokenizing. A line holding only a tag, like "<br> "
                // after two consecutive br elements, still becomes a sentence, taking its words
                // from the remaining text.
                tagsStripped = tagsStripped.replaceAll("</?[^<>]+>", "");
                String[] words = token.getWords(tagsStripped.toLowerCase(), true);
                tokenizedSentences.add(words);
                withLayout.add(sent.replaceAll("<tbr/>", ""));
            }
        }

        this.withLayout = withLayout.toArray(new String[withLayout.size()]);
        // Rows are filled below, so the inner arrays need no preallocation
        this.tokenizedSentences = new String[tokenizedSentences.size()][];
        this.words = new ArrayList<String>();

        // words holds every sentence's tokens in order, so its length is the sum of the row
        // lengths.
        for (int i = 0; i < tokenizedSentences.size(); i++) {
            String[] tokenized = tokenizedSentences.get(i);
            for (String w : tokenized) {
                words.add(w);
            }
            this.tokenizedSentences[i] = tokenized;
        }

    }

    /**
     * Downloads the page and re-serialises jsoup's parse before parsing it again. Returns null if
     * the fetch throws IOException.
     */
    public static HTMLDocument fromURL(String url, String cssClass) {

        try {

            Document html = Jsoup.connect(url).get();
            return new HTMLDocument(html.toString(), cssClass);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static HTMLDocument fromURL(String url) {
        return fromURL(url, null);
    }

    @Override
    public String[][] getSentences() {

        if (tokenizedSentences == null) {
            parse();
        }
        return tokenizedSentences;
    }

    @Override
    public ArrayList<String> getWords() {

        if (words == null) {
            parse();
        }

        return words;
    }

    @Override
    public String getText() {
        return html;
    }

    @Override
    public String getSentence(int index) {

        if (withLayout == null) {
            parse();
        }

        // index is a line position as built in parse; a position out of range throws
        // ArrayIndexOutOfBoundsException.
        return withLayout[index];
    }

    /**
     * Demo that ranks the page at the first argument and prints the sentences getSummaryIndices
     * picks with 1.0.
     */
    public static void main(String[] args) {

        String url = args.length > 0 ? args[0] : "http://homepage.example/";

        Document html = null;
        try {
            html = Jsoup.connect(url).get();
        } catch (IOException e) {

            e.printStackTrace();
        }

        HTMLDocument doc = HTMLDocument.fromURL(url);

        org.selravex.summarizer.Settings set = new org.selravex.summarizer.Settings();
        set.setTrainingFile("bloggmix2013_small");
        set.setUseOutsideSpace(false);
        set.setShouldUpdate(false);
        set.setRemoveStopWords(false);

        org.selravex.summarizer.SelraVex cs = new org.selravex.summarizer.SelraVex(set);

        RankedDocument rdoc = cs.rank(doc);

        System.out.println("------------------------------");

        for (Integer i : cs.getSummaryIndices(rdoc, 1.0)) {
            String s = doc.getSentence(i);
            System.out.println("SENTENCE: " + s);
        }

    }

}
