import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.melvilin.documents.Document;
import org.melvilin.documents.Page;
import org.melvilin.documents.contents.ITextString;
import org.melvilin.files.File;
import org.melvilin.tools.TextExtractor;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Test {

    private static String readFile(String path) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF8"));
            String line;
            StringBuilder txt = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                txt.append(line).append("\n");
            }
            reader.close();
            return txt.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void tagSentences(String path, final StringBuilder result) {
        result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        result.append("<?xml-stylesheet type=\"text/xsl\" href=\"test.xsl\"?>\n");
        result.append("<document>");

        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser saxParser = factory.newSAXParser();

            DefaultHandler handler = new DefaultHandler() {
                boolean p = false;
                boolean text = false;
                boolean ch = false;
                boolean s = false;
                boolean h = false;

                int id = 0;

                public String getResult() {
                    return result.toString();
                }

                public void startElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException {
                    if (qName.equalsIgnoreCase("H")) {
                        h = true;
                        result.append("<h>\n");
                    }
                    if (qName.equalsIgnoreCase("P")) {
                        p = true;
                        result.append("<p>\n");
                    }
                    if (qName.equalsIgnoreCase("CHAPTER")) {
                        ch = true;
                        result.append("<chapter>\n");
                    }
                    if (qName.equalsIgnoreCase("TEXT")) {
                        text = true;
                        result.append("<text>");
                    }
                }

                public void endElement(String uri, String localName, String qName) throws SAXException {
                    if (qName.equalsIgnoreCase("P")) {
                        result.append("</p>\n");
                    }
                    if (qName.equalsIgnoreCase("CHAPTER")) {
                        result.append("</chapter>\n");
                    }
                    if (qName.equalsIgnoreCase("TEXT")) {
                        result.append("</text>\n");
                    }
                    if (qName.equalsIgnoreCase("H")) {
                        result.append("</h>\n");
                    }
                }

                public void characters(char ac[], int i, int j) throws SAXException {
                    if (p) {//start of paragraph -> set sentence boolean to false
                        p = false;
                        s = false;
                    }

                    if (text) {//we are inside a <text> tag
                        String string = new String(ac, i, j);
                        if (!s) {//this is a beginning of a sentence -> set sentence boolean, increase id and set id in xml element
                            Pattern p = Pattern.compile("^[A-Z]");
                            Matcher m = p.matcher(string);
                            if (m.find()) {
                                id++;
                            }//In some cases also the beginning of a chapter is recognized as a sentence
                            s = true;
                        }

                        result.append("<s><id>" + id + "</id>");

                        //check if this string is the end of a sentence
                        Pattern p = Pattern.compile("\\. ([A-Z])");
                        Matcher m = p.matcher(string);
                        if (m.find()) {
                            id++;
                            string = string.replaceAll("\\. ([A-Z])", ".</str></s> <s><id>" + id + "</id><str>$1");
                        }
                        string = string.replaceAll("[.][ ]$", ".");
                        if (string.endsWith(".")) {//Sentence is completed in this string -> set sentence boolean to false
                            s = false;
                        }

                        text = false;

                        result.append("<str>").append(string).append("</str>");

                        result.append("</s>");
                    }
                    if (ch) {
                        s = false;
                        ch = false;
                    }

                }
            };

            try {
                saxParser.parse("test_xml.xml", handler);
                result.append("</document>");
                System.out.println(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        String filePath = args.length > 0 ? args[0] : "/home/jdoe/Desktop/asd.pdf";
        File file;
        try {
            file = new File(filePath);
        } catch (Exception e) {
            throw new RuntimeException(filePath + " file access error.", e);
        }

        Document document = file.getDocument();
        StringBuilder builder = new StringBuilder();

        StringBuilder builderXml = new StringBuilder();
        try {
            buildXml(document, builderXml);

            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream("test_xml.xml"), "UTF8"));
            pw.println(builderXml);
            pw.flush();
            pw.close();

            builderXml = new StringBuilder();
            tagSentences("test_xml.xml", builderXml);

            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream("test_xml_conv.xml"), "UTF8"));
            pw.println(builderXml);
            pw.flush();
            pw.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Wrong encoding. ", e);
        }

        try {
            file.close();
        } catch (IOException e) {
            throw new RuntimeException(file.getPath() + " file could not be closed.", e);
        }
    }

    private static void buildTxt(Document document, StringBuilder builder) {
        HashMap<Integer, Integer> sizeCounts = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> marginXCounts = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> lineSpaceCounts = new HashMap<Integer, Integer>();

        TextExtractor extractor = new TextExtractor();
        for (Page page : document.getPages()) {
            List textStrings = extractor.extract(page).get(null);
            Integer prevPosY = 0;
            for (Object o : textStrings) {
                if (o instanceof ITextString) {
                    ITextString textString = (ITextString) o;

                    Integer fontsize = new Integer((int) textString.getTextChars().get(0).getStyle().getFontSize());
                    if (sizeCounts.containsKey(fontsize)) {
                        Integer current = sizeCounts.get(fontsize);
                        sizeCounts.put(fontsize, new Integer(current + 1));
                    }
                    else {
                        sizeCounts.put(fontsize, new Integer(1));
                    }

                    Rectangle2D textStringBox = textString.getBox();
                    Integer marginX = (int) textStringBox.getX();
                    if (marginXCounts.containsKey(marginX)) {
                        Integer current = marginXCounts.get(marginX);
                        marginXCounts.put(marginX, new Integer(current + 1));
                    }
                    else {
                        marginXCounts.put(marginX, new Integer(1));
                    }

                    int posY = (int) textStringBox.getY();
                    Integer lineSpace = null;
                    if(prevPosY != posY) {
                       lineSpace = posY - prevPosY;
                       prevPosY = posY;
                    }
                    if (lineSpace != null) {
                        if (lineSpaceCounts.containsKey(lineSpace)) {
                            Integer current = lineSpaceCounts.get(lineSpace);
                            lineSpaceCounts.put(lineSpace, new Integer(current + 1));
                        }
                        else {
                            lineSpaceCounts.put(lineSpace, new Integer(1));
                        }
                    }
                }
            }
        }

        List<Map.Entry<Integer,Integer>> sizeEntries = new ArrayList<Map.Entry<Integer,Integer>>(sizeCounts.entrySet());
        Collections.sort(sizeEntries, new HashMapSorter());
        Collections.reverse(sizeEntries);

        List<Map.Entry<Integer,Integer>> marginXEntries = new ArrayList<Map.Entry<Integer,Integer>>(marginXCounts.entrySet());
        Collections.sort(marginXEntries, new HashMapSorter());
        Collections.reverse(marginXEntries);

        List<Map.Entry<Integer,Integer>> lineSpaceEntries = new ArrayList<Map.Entry<Integer,Integer>>(lineSpaceCounts.entrySet());
        Collections.sort(lineSpaceEntries, new HashMapSorter());
        Collections.reverse(lineSpaceEntries);

        int mostCommonFontSize = sizeEntries.get(0).getKey();
        int mostCommonLineSpace = lineSpaceEntries.get(0).getKey();
        int mostCommonMarginX = marginXEntries.get(0).getKey();

        extractor = new TextExtractor();
        for (Page page : document.getPages()) {
            List textStrings = extractor.extract(page).get(null);
            Integer prevPosY = 0;
            for (Object o : textStrings) {
                if (o instanceof ITextString) {
                    ITextString textString = (ITextString) o;

                    Integer fontsize = new Integer((int) textString.getTextChars().get(0).getStyle().getFontSize());
                    Rectangle2D textStringBox = textString.getBox();
                    Integer marginX = (int) textStringBox.getX();

                    int posY = (int) textStringBox.getY();
                    Integer lineSpace = null;
                    if(prevPosY != posY) {
                       lineSpace = posY - prevPosY;
                       prevPosY = posY;
                    }

                    String text = textString.getText();

                    if(lineSpace != null && lineSpace > mostCommonLineSpace) {
                        builder.append("\n");
                    }
                    if (fontsize == mostCommonFontSize) {
                        builder.append(text).append("\n");
                    }

                    //TODO treat mostCommonMarginX

                    else if (fontsize < mostCommonFontSize) {//footnote, maybe even strikethrough text, etc.
                        builder.append("\n");
                        builder.append(text).append("\n");
                    }
                    else if(fontsize > mostCommonFontSize) {
                        builder.append("\n\n").append(text).append("\n\n");
                    }
                }
            }
        }
    }

    private static void buildXml(Document document, StringBuilder builder) {
        HashMap<Integer, Integer> sizeCounts = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> marginXCounts = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> lineSpaceCounts = new HashMap<Integer, Integer>();

        TextExtractor extractor = new TextExtractor();
        for (Page page : document.getPages()) {
            List textStrings = extractor.extract(page).get(null);
            Integer prevPosY = 0;
            for (Object o : textStrings) {
                if (o instanceof ITextString) {
                    ITextString textString = (ITextString) o;

                    Integer fontsize = new Integer((int) textString.getTextChars().get(0).getStyle().getFontSize());
                    if (sizeCounts.containsKey(fontsize)) {
                        Integer current = sizeCounts.get(fontsize);
                        sizeCounts.put(fontsize, new Integer(current + 1));
                    }
                    else {
                        sizeCounts.put(fontsize, new Integer(1));
                    }

                    Rectangle2D textStringBox = textString.getBox();
                    Integer marginX = (int) textStringBox.getX();
                    if (marginXCounts.containsKey(marginX)) {
                        Integer current = marginXCounts.get(marginX);
                        marginXCounts.put(marginX, new Integer(current + 1));
                    }
                    else {
                        marginXCounts.put(marginX, new Integer(1));
                    }

                    int posY = (int) textStringBox.getY();
                    Integer lineSpace = null;
                    if(prevPosY != posY) {
                       lineSpace = posY - prevPosY;
                       prevPosY = posY;
                    }
                    if (lineSpace != null) {
                        if (lineSpaceCounts.containsKey(lineSpace)) {
                            Integer current = lineSpaceCounts.get(lineSpace);
                            lineSpaceCounts.put(lineSpace, new Integer(current + 1));
                        }
                        else {
                            lineSpaceCounts.put(lineSpace, new Integer(1));
                        }
                    }
                }
            }
        }

        List<Map.Entry<Integer,Integer>> sizeEntries = new ArrayList<Map.Entry<Integer,Integer>>(sizeCounts.entrySet());
        Collections.sort(sizeEntries, new HashMapSorter());
        Collections.reverse(sizeEntries);

        List<Map.Entry<Integer,Integer>> marginXEntries = new ArrayList<Map.Entry<Integer,Integer>>(marginXCounts.entrySet());
        Collections.sort(marginXEntries, new HashMapSorter());
        Collections.reverse(marginXEntries);

        List<Map.Entry<Integer,Integer>> lineSpaceEntries = new ArrayList<Map.Entry<Integer,Integer>>(lineSpaceCounts.entrySet());
        Collections.sort(lineSpaceEntries, new HashMapSorter());
        Collections.reverse(lineSpaceEntries);

        System.out.println("LineSpaceCounts:" + lineSpaceEntries);
        System.out.println("MarginXCounts:" + marginXEntries);

        int mostCommonFontSize = sizeEntries.get(0).getKey();
        int mostCommonLineSpace = lineSpaceEntries.get(0).getKey();
        int mostCommonMarginX = marginXEntries.get(0).getKey();

        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        builder.append("<?xml-stylesheet type=\"text/xsl\" href=\"test.xsl\"?>\n");
        builder.append("<document>\n");

        extractor = new TextExtractor();
        boolean pOpen = false;
        boolean cOpen = false;
        for (Page page : document.getPages()) {
            List textStrings = extractor.extract(page).get(null);
            Integer prevPosY = 0;
            int beganP = 0;
            for (Object o : textStrings) {
                if (o instanceof ITextString) {
                    ITextString textString = (ITextString) o;

                    Integer fontsize = new Integer((int) textString.getTextChars().get(0).getStyle().getFontSize());
                    Rectangle2D textStringBox = textString.getBox();
                    Integer marginX = (int) textStringBox.getX();

                    int posY = (int) textStringBox.getY();
                    Integer lineSpace = null;
                    if(prevPosY != posY) {
                       lineSpace = posY - prevPosY;
                       prevPosY = posY;
                    }

                    String text = textString.getText().replaceAll("&", "&amp;")
                                                      .replaceAll(" <"," &lt;")
                                                      .replaceAll("[\\u0001<>]", "_");

                    if(lineSpace != null && lineSpace > mostCommonLineSpace && pOpen) {
                        builder.append("</p>\n");
                        pOpen = false;
                    }
                    if (fontsize == mostCommonFontSize) {
                        if(!pOpen) {
                            builder.append("<p>\n");
                            pOpen = true;
                        }
                        builder.append("<text>").append(text).append("</text>\n");
                    }

                    //TODO treat mostCommonMarginX

                    else if (fontsize < mostCommonFontSize) {//footnote, maybe even strikethrough text, etc.
                        if(pOpen) {
                            builder.append("</p>\n");
                            pOpen = false;
                        }
                        builder.append("<p>");
                        builder.append("<text>").append(text).append("</text>\n");
                        builder.append("</p>\n");
                    }
                    else if(fontsize > mostCommonFontSize) {
                        if(!cOpen) {
                            cOpen = true;
                        }
                        else {
                            if(pOpen) {
                                pOpen = false;
                                builder.append("</p>");
                            }
                            builder.append("</chapter>");
                        }
                        builder.append("\n<chapter>\n<h>");
                        builder.append("<text>").append(text).append("</text>");
                        builder.append("</h>\n");
                    }
                }
            }
        }
        if(pOpen) {
            builder.append("</p>");
        }
        if(cOpen) {
            builder.append("</chapter>");
        }
        builder.append("</document>");
    }

    private static void txtToXml(String txtPathIn, String xmlPathOut) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(txtPathIn)));
            String line;
            while ((line = reader.readLine()) != null) {

            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class HashMapSorter implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Map.Entry e1 = (Map.Entry) o1;
            Map.Entry e2 = (Map.Entry) o2;
            return ((Comparable) e1.getValue()).compareTo(e2.getValue());
        }
    }
}
