package com.melvinex.core.datebase;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Base of the rows kept in the app's Room databases. It adds no columns: Room stores a
 * superclass's fields too, so fields belong in the entities.
 */
public class DBBaseModel extends DTOBaseModel {
}
