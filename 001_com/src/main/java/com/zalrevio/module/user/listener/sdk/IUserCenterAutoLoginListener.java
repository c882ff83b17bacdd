package com.zalrevio.module.user.listener.sdk;

/**
 * Result of an auto-login with the stored ticket.
 */
public interface IUserCenterAutoLoginListener {

    void autoLoginSuccess();

    /**
     * @param isTicketInvalid the user center refused the stored ticket
     */
    void autoLoginFail(boolean isTicketInvalid);

    /**
     * The auto-login did not start, e.g. there is no stored ticket.
     */
    void autoLoginPreBlocked(String reason);
}
