/*
 * Maps a row of the MyType table, keyed by the t string, with an extra integer id column.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MyType")
public class Type implements Serializable {
    @Column(name = "id")
    public int id;

    @Column(name = "t", isId = true)
    public String t;

    public Type() {
    }
}
