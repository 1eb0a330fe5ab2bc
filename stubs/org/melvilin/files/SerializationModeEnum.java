// Stand-in for the outside PDF library's save modes; PDFBox writes the standard form.
package org.melvilin.files;

public enum SerializationModeEnum {
	Standard
}
