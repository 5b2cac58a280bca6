// Stand-in for the imaging SDK's cache serialization modes: BINARY is Java serialization, XML is java.beans.XMLEncoder.
package belvira.caching;

public enum CacheSerializationMode {
    BINARY,
    XML
}
