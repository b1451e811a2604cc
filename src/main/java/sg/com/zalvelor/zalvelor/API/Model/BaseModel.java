/*
 * Base for models that talk to the server: each instance builds its own EdocAssistDataAgentImpl
 * when constructed and exposes it to subclasses.
 */
package sg.com.zalvelor.zalvelor.API.Model;

import sg.com.zalvelor.zalvelor.API.EdocAssistDataAgent;
import sg.com.zalvelor.zalvelor.API.EdocAssistDataAgentImpl;

public class BaseModel {
    protected EdocAssistDataAgent mDataAgent;

    protected BaseModel() {
        mDataAgent = new EdocAssistDataAgentImpl();
    }
}
