/*
 * Maps one row of ir_code_table through ORMLite. getFirstIRCode matches rows on name and key_en,
 * orders them by the generated id, and returns whole rows including code.
 */
package com.obrotix.mobilecontrol.codedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ir_code_table")
public class IRCodeTable {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String key_no;

    @DatabaseField
    public String key_cn;

    @DatabaseField
    public String key_en;

    @DatabaseField
    public String name;

    @DatabaseField
    public String code;
}
