package org.selravex.document;

import java.util.ArrayList;

import moj.lang.GenericTokenizer;

/**
 * A simply document holding text data.
 */
public class TXTDocument implements IDocument
{
	/**str token arrays for each sentence*/
	String[][] sentences;

	/*all words from the document*/
	ArrayList<String> words;

	/*the entire plain text, linebreaks denotes paragraphs*/
	String text;

	String[] sentenceStrings;

	public TXTDocument(){}

	public TXTDocument(String text)
	{
		this.text = text;
	}

	/**
	 * Splits on newlines first, then into sentences, and drops empty sentences. Tokens are
	 * lowercased in place, so sentences and words hold the same strings in the same order.
	 */
	protected void tokenize()
	{
		GenericTokenizer token = new GenericTokenizer();

		//split on paragraph level
		String[] tempSentences = text.split("\n");

		ArrayList<String> tempList = new ArrayList<String>(100);

		for(String s : tempSentences)
		{
			//this does NOT respect newlines/paragraphs as we split
			//on them to allow extracting abbrev.+uppercase)
			//TODO we still have a problem if newlines does not equal new paragraph
			String[] tokenSentences = token.getSentences(s);
			for(String st : tokenSentences)
			{
				//some files might have multiple newlines 
				//which will result in an empty str -> remove it
				if(!st.isEmpty()) tempList.add(st);
			}
		}

		sentenceStrings = tempList.toArray(new String[tempList.size()]);

		sentences = new String[sentenceStrings.length][];

		words = new ArrayList<String>();

		for(int i =0; i < sentences.length;i++)
		{
			String line = sentenceStrings[i];
			// This local array hides the words field, which is why the list below is reached
			// through this.words.
			String[] words = token.getWords(line, true);
			for(int j=0;j< words.length;j++)
			{
				String w = words[j].toLowerCase();
				words[j] = w;
				this.words.add(w); //store for later
			}
			sentences[i] = words;
		}
	}

	@Override
	public String[][] getSentences()
	{
		//tokenize on demand
		if(sentences == null) tokenize();
		return sentences;
	}

	@Override
	public ArrayList<String> getWords()
	{
		if(words == null) tokenize();
		return words;
	}

	@Override
	public String getText() 
	{
		return text;
	}

	@Override
	public String getSentence(int index)
	{
		// sentenceStrings is filled only by tokenize, so getSentences or getWords must have run
		// before this.
		return sentenceStrings[index];
	}
}
