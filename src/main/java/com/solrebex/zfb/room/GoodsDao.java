/*
 * Interface in the room package that declares no methods.
 */
package com.solrebex.zfb.room;

public interface GoodsDao {

}
