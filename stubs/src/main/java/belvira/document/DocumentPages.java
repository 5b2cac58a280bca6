// Stand-in for the imaging SDK's page collection of a document.
package belvira.document;

import java.util.ArrayList;

public class DocumentPages extends ArrayList<DocumentPage> {
}
