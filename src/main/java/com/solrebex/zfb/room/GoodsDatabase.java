/*
 * Abstract Room database base type that declares no entities or DAO accessors.
 */
package com.solrebex.zfb.room;

import android.arch.persistence.room.RoomDatabase;

public abstract class GoodsDatabase extends RoomDatabase{

}
