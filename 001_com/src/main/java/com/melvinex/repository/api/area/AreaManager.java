package com.melvinex.repository.api.area;

/**
 * The area database's queries under this module's name: {@link AreaRepository}.
 */
public final class AreaManager extends AreaRepository {

    private AreaManager() {
    }
}
