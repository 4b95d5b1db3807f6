/*
 * Holds one list text and its type flag. Equality and hash use only name, so two entities with the
 * same name but different types count as duplicates in sets, maps and list lookups.
 */
package com.kx.nickname.entity;

import java.util.Objects;

/**
 * A text of a list. type 1 marks a header or a featured entry; entities are equal by name.
 */
public class FontEntity {
    public String name;
    public int type;

    public FontEntity(String name) {
        this.name = name;
    }

    public FontEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FontEntity && Objects.equals(name, ((FontEntity) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
