package com.melvinex.repository.api.user;

/**
 * The user's city list under this module's name: {@link UserAreaRepository}.
 */
public final class AqiDetailData extends UserAreaRepository {

    private AqiDetailData() {
    }
}
