/*
 * Room entity with a single integer primary key, id, that defaults to zero.
 */
package com.telrovex.chemistapp.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ChemistProfileData(@PrimaryKey var id: Int = 0)
