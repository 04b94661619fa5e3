package com.zenlabex.jp.orteus.struts.util;

import java.util.ArrayList;

/**
 * A list of form rows that grows on demand: get(i) past the end adds new rows of the element
 * class, so that Struts can fill indexed properties such as "list[2].message".
 */
public class LooseList extends ArrayList {

    private final String elementClassName;

    public LooseList(String elementClassName) {
        this.elementClassName = elementClassName;
    }

    public Object get(int index) {
        while (size() <= index) {
            try {
                add(Class.forName(elementClassName).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create a row of " + elementClassName, e);
            }
        }
        return super.get(index);
    }
}
