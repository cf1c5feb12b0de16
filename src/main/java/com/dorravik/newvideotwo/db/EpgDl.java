/*
 * Maps a row of the EpgDl table, one per category_id primary key, holding an updateDate string and
 * an integer status.
 */
package com.dorravik.newvideotwo.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "EpgDl")
public class EpgDl implements Serializable {
    @Column(name = "updateDate")
    public String updateDate;

    @Column(name = "category_id", isId = true)
    public String category_id;

    @Column(name = "status")
    public int status;

    public EpgDl() {
    }
}
