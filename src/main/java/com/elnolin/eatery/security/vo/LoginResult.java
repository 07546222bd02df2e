/*
 * Pairs a User with the list of Actions returned for a login; both start null.
 */
package com.elnolin.eatery.security.vo;

import java.util.List;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;

public class LoginResult {

    /**
     * The setter keeps the caller's list reference itself, so later changes to that list show
     * through getActions.
     */
    private List<Action> actions;
    private User user;

    public LoginResult() {
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
