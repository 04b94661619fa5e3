package com.zenlabex.jp.sdeparts.security.management;

import java.io.Serializable;

/** Role class is immutable */
public class Role implements Serializable {

    /** Serial version UID */
    private static final long serialVersionUID = 4362835976411140418L;

    /** Name */
    private String name;

    /** Description */
    private String description;

    /** hash code */
    private int hashCode;

    /**
     * Constructor
     * @param name
     * @throws IllegalArgumentException
     */
    public Role(final String name)
        throws IllegalArgumentException {
        // The description defaults to an empty string.
        this(name, "");
    }

    /**
     * Constructor
     * @param name
     * @param description
     * @throws IllegalArgumentException
     */
    public Role(final String name, final String description)
        throws IllegalArgumentException {
        // The name must be non-null and non-empty, because equals and hashCode rely on it.
        if (name == null) {
            throw new IllegalArgumentException("Name is null.");
        }
        if (name.length() == 0) {
            throw new IllegalArgumentException("Name is empty.");
        }
        this.setName(name);
        this.setDescription(description == null ? "" : description);
        // The hash is taken from the name only, which keeps it consistent with equals. It is
        // computed once because the name never changes after construction.
        this.setHashCode(name.hashCode());
    }

    /** Compares two Roles for equality.
     * @param otherRole The object to compare this role against.
     * @return flag
     */
    public boolean equals(final Object otherRole) {
        //compare values
        if (otherRole == null) return false;
        if (this == otherRole) return true;
        if (!(otherRole instanceof Role))
            return false;

        Role objRole = (Role) otherRole;
        // The description is not compared, so Role("a", "x") equals Role("a", "y"). Sets of roles
        // therefore deduplicate by name.
        if (!this.getName().equals(objRole.getName()))
            return false;

        return true;
    }

    /** Returns a string representation of this role
     * @return a string representation of this role
     */
    public String toString() {
        return this.getName();
    }

    /** Returns the hash code for this Role.
     * @return The hash code for this Role.
     */
    public int hashCode() {
        return this.getHashCode();
    }

    /**
     * Returns name.
     * @return name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set name.
     * @param name name.
     */
    private void setName(final String name) {
        this.name = name;
    }

    /**
     * Returns description.
     * @return description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set description.
     * @param description description.
     */
    private void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Returns hash code.
     * @return hash code.
     */
    private int getHashCode() {
        return hashCode;
    }

    /**
     * Set hash code.
     * @param hashCode hash code.
     */
    private void setHashCode(final int hashCode) {
        this.hashCode = hashCode;
    }
}
