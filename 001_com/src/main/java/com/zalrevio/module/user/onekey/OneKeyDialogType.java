package com.zalrevio.module.user.onekey;

/**
 * Why a login is asked for: a plain login from a page, or a re-login after the ticket expired.
 */
public enum OneKeyDialogType {
    COMMON,
    RE_LOGIN
}
