package com.melvinex.core.framework;

import java.io.Serializable;

/**
 * Base of the data objects parsed from server responses. Each model says in isAvailable whether
 * it holds what its screens need; isValidate checks that for a possibly null model.
 */
public class DTOBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A model with no fields of its own carries nothing that could be missing.
     */
    public boolean isAvailable() {
        return true;
    }

    public boolean isValidate() {
        return isAvailable();
    }

    public static boolean isValidate(DTOBaseModel model) {
        return model != null && model.isAvailable();
    }
}
