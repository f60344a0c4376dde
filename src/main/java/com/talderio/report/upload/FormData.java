/*
 * Form fields kept as parallel name and value lists: names are read by position, values are looked
 * up by name.
 */
package com.talderio.report.upload;

import java.util.ArrayList;

public final class FormData {
    private ArrayList values;

    private ArrayList names;

    public final int size() {
        return names.size();
    }

    public final String nameAt(int i) {
        return i >= 0 && i < names.size() ? (String) names.get(i) : "";
    }

    public final String valueFor( String name ) {
        // A repeated name yields its first match, and an unknown name gives null.
        int i= names.contains( name ) ? names.indexOf( name ) : -1;
        return i >= 0 && i < names.size() ? (String) values.get(i) : null;
    }

}
