/*
 * Supplies the Room migration list for the area database, which holds no migrations.
 */
package com.melvinex.repository.api.area;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;

class AreaMigrationContainer {

  static final int MIGRATION_VERSION = 1;

  @NonNull
  static Migration[] getMigrations() {
    return new Migration[]{
    };
  }
}
