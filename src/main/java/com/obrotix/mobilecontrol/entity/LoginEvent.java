/*
 * Carries a long user id fixed at construction and read through getUserId.
 */
package com.obrotix.mobilecontrol.entity;

public class LoginEvent {

    private long userId;

    public LoginEvent(long userId){
        this.userId = userId;
    }

    public long getUserId(){
        return userId;
    }
}
