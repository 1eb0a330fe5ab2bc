// Stand-in for the outside PDF library's output stream: wraps a Java stream that a file is saved to.
package org.melvilin.bytes;

public class OutputStream {
	private final java.io.OutputStream stream;

	public OutputStream(java.io.OutputStream stream) {
		this.stream = stream;
	}

	public java.io.OutputStream getStream() {
		return stream;
	}
}
