package com.zalrevio.module.user.enums;

/**
 * Login state changes UserManager reports to its listeners.
 */
public enum LoginState {
    /**
     * Signed in: a login, a one-key login or an auto-login that brought a new ticket.
     */
    LOGIN,
    /**
     * Signed out, or the auto-login failed.
     */
    SIGNOUT,
    /**
     * The account was deleted (log-off).
     */
    LOGOFF
}
