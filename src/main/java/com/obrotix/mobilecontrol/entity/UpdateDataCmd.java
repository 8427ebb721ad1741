/*
 * Mutable wrapper around one ApiProvider.Provider value. The value is set in the constructor and
 * can be replaced through setProvider. There are no checks, so a null provider is stored and
 * returned as given.
 */
package com.obrotix.mobilecontrol.entity;

import com.obrotix.mobilecontrol.request.ApiProvider;

public class UpdateDataCmd {

    private ApiProvider.Provider provider;

    public UpdateDataCmd(ApiProvider.Provider provider){
        this.provider = provider;
    }

    public ApiProvider.Provider getProvider() {
        return provider;
    }

    public void setProvider(ApiProvider.Provider provider) {
        this.provider = provider;
    }
}
