/*
 * Static slot for a single Action tied to a successful login. Setting it replaces the previous
 * Action, and the getter returns null until one is set.
 */
package com.ralbelio.base.action;

public class LoginSuccessfullyAction {
    private static Action onLoginSuccessfully;

    public static Action getOnLoginSuccessfully() {
        return onLoginSuccessfully;
    }

    public static void setOnLoginSuccessfully(Action onLoginSuccessfully) {
        LoginSuccessfullyAction.onLoginSuccessfully = onLoginSuccessfully;
    }
}
