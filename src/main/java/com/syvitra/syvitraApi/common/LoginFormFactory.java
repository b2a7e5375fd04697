/*
 * Picks the login-form singleton by Configuration's hybrid flag: SdgLoginForm when hybrid,
 * NonSdgLoginForm otherwise.
 */
package com.syvitra.syvitraApi.common;

public class LoginFormFactory {

    public LoginFormAbstractClass getLoginFormObject(){

        Configuration configurationObj = Configuration.getInstance();

        if (configurationObj.isHybrid()) {
            return SdgLoginForm.getInstance();

        } else {
            return NonSdgLoginForm.getInstance();
        }
    }
}
