/*
 * Maps a row of the MyYear table, keyed by the y string, with an extra integer id column.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MyYear")
public class Year implements Serializable {
    @Column(name = "id")
    public int id;

    @Column(name = "y", isId = true)
    public String y;

    public Year() {
    }
}
