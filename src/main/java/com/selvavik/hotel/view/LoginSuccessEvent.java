/*
 * Event carrying a login flag; the phone login callbacks post it with true.
 */
package com.selvavik.hotel.view;

public class LoginSuccessEvent
{
    public boolean loggedIn;
    
    public LoginSuccessEvent(boolean loggedIn)
    {
        this.loggedIn = loggedIn;
    }
}
