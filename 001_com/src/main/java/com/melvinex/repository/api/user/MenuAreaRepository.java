package com.melvinex.repository.api.user;

/**
 * The user's city list under this module's name: {@link UserAreaRepository}.
 */
public final class MenuAreaRepository extends UserAreaRepository {

    private MenuAreaRepository() {
    }
}
