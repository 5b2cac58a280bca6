// Stand-in for the imaging SDK's page restriction: DEFAULT keeps PDF pages within PDF's 14400 point limit (larger pages are scaled down), RELAXED keeps every page's size.
package belvira.document.writer;

public enum DocumentPageRestriction {
    DEFAULT,
    RELAXED
}
