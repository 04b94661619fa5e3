/*
 * Resolves the text once in the constructor: MessageFormat fills the bundle pattern for id with
 * params. toString gives the id and the text separated by a space.
 */
package com.zenlabex.jp.orteus.expj.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 *<PRE>
 * メッセージID とパラメータ、文言はバンドル expj-messages から
 *</PRE>
 */
public class ExpjMessage
{
    private final String id;
    private final String text;

    public ExpjMessage(String id){
        this(id, new String[0]);
    }

    public ExpjMessage(String id, String[] params){
        this.id = id;
        this.text = MessageFormat.format(ResourceBundle.getBundle("expj-messages").getString(id), (Object[]) params);
    }

    public String getId(){
        return id;
    }

    @Override
    public String toString(){
        return id + " " + text;
    }
}
