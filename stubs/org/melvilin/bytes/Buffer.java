// Stand-in for the outside PDF library's byte buffer: holds the bytes of a stream, for PDFBox to load.
package org.melvilin.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Buffer {
	private final byte[] data;

	public Buffer(InputStream in) {
		try {
			data = in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public byte[] getData() {
		return data;
	}
}
