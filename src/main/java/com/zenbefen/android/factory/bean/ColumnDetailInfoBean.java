/*
 * Holds the header of one on-demand column, written field by field through setters; all five
 * values, grade included, are strings kept exactly as given and are null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The head of an on-demand column: its id, name, brief, grade and picture.
 */
public class ColumnDetailInfoBean implements Serializable {
    private String id;
    private String name;
    private String brief;
    private String grade;
    private String indexpic;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
