/*
 * Exposes one eDocument instance through a static field shared process-wide.
 */
package sg.com.zalvelor.zalvelor.eDocument.Controllers;

import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

public class eDocumentGlobal {
    public static eDocument eDocument;
    public eDocumentGlobal() {

    }
}
