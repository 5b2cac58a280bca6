// Stand-in for the imaging SDK's image recognition modes: AUTO recognises pages that are images, DISABLED never recognises, ALWAYS recognises every page image (its words replace the page's own text).
package belvira.document.converter;

public enum DocumentConverterSvgImagesRecognitionMode {
    AUTO,
    DISABLED,
    ALWAYS
}
