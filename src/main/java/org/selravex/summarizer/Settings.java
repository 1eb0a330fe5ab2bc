/*
 * Plain fields with getters and setters hold the options a caller may change, while the rank and
 * output getters return constants. Trainer.train reads getRemoveStopWords and, when it is true,
 * loads the list at getStopWordFile, so that path must be set first. WordVectors creates a fresh
 * Settings per call and turns stop-word removal on only in its stop-word overload.
 */
package org.selravex.summarizer;

/**
 * The settings of a summarizer. A new Settings removes no stop words, uses no
 * outside space and does not update the space; the rank settings are fixed.
 */
public class Settings
{
	private boolean removeStopWords = false;
	/**
	 * Null until set; Trainer reads it only when removeStopWords is true.
	 */
	private String stopWordFile;
	private String trainingFile;
	private boolean useOutsideSpace = false;
	private boolean shouldUpdate = false;

	public boolean getRemoveStopWords()
	{
		return removeStopWords;
	}

	public void setRemoveStopWords(boolean removeStopWords)
	{
		this.removeStopWords = removeStopWords;
	}

	public String getStopWordFile()
	{
		return stopWordFile;
	}

	public void setStopWordFile(String stopWordFile)
	{
		this.stopWordFile = stopWordFile;
	}

	public String getTrainingFile()
	{
		return trainingFile;
	}

	public void setTrainingFile(String trainingFile)
	{
		this.trainingFile = trainingFile;
	}

	public boolean getUseOutsideSpace()
	{
		return useOutsideSpace;
	}

	public void setUseOutsideSpace(boolean useOutsideSpace)
	{
		this.useOutsideSpace = useOutsideSpace;
	}

	public boolean getShouldUpdate()
	{
		return shouldUpdate;
	}

	public void setShouldUpdate(boolean shouldUpdate)
	{
		this.shouldUpdate = shouldUpdate;
	}

	public boolean getRemoveDocumentVector()
	{
		return false;
	}

	public boolean getUsePageRank()
	{
		return true;
	}

	public int getPageRankIterations()
	{
		return 50;
	}

	public float getPageRankFactorD()
	{
		return .85f;
	}

	public boolean getVerbose()
	{
		return false;
	}
}
