package org.selravex.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads documents, stop-word lists and folders.
 */
public class DocumentUtils
{
	/**
	 * The file's text, read as UTF-8, with its lines joined by "\n".
	 */
	public static String readFile(String path)
	{
		return String.join("\n", readLines(path));
	}

	/**
	 * The lowercase words of the file, one a line.
	 */
	public static HashSet<String> loadStopWords(String path)
	{
		HashSet<String> stopWords = new HashSet<String>();
		for(String line : readLines(path))
		{
			if(!line.isBlank()) stopWords.add(line.trim().toLowerCase());
		}
		return stopWords;
	}

	/**
	 * The files below dir, recursively.
	 */
	public static List<File> traverse(String dir)
	{
		try(Stream<Path> paths = Files.walk(Path.of(dir)))
		{
			return paths.filter(Files::isRegularFile).map(Path::toFile).collect(Collectors.toList());
		}
		catch(IOException e)
		{
			throw new RuntimeException(dir + " file access error.", e);
		}
	}

	private static List<String> readLines(String path)
	{
		try
		{
			return Files.readAllLines(Path.of(path), StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			throw new RuntimeException(path + " file access error.", e);
		}
	}
}
