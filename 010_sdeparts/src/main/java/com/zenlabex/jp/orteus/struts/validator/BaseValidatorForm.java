package com.zenlabex.jp.orteus.struts.validator;

import org.apache.struts.validator.ValidatorForm;

/**
 * Base of the screens' forms, validated by the Struts validator.
 */
public class BaseValidatorForm extends ValidatorForm {

    /**
     * Clears the values; here the validator page.
     */
    public void clear() {
        setPage(0);
    }
}
