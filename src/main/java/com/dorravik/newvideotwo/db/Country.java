/*
 * Maps a row of the MyCountry table, keyed by the cty string, with an extra integer id column.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MyCountry")
public class Country implements Serializable {
    @Column(name = "id")
    public int id;

    @Column(name = "cty", isId = true)
    public String cty;

    public Country() {
    }
}
