// Stand-in for the imaging SDK's text encodings: ANSI (windows-1252), UNICODE (UTF-16LE with a byte order mark), UNICODE_BIG_ENDIAN (UTF-16BE with a byte order mark), UTF8.
package belvira.document.writer;

public enum TextDocumentType {
    ANSI,
    UNICODE,
    UNICODE_BIG_ENDIAN,
    UTF8
}
